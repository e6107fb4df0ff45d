/*
 * Toggles one row's push switch. On click it reads the row's stored cfgValue, flips the row's
 * image at once, and passes the new value to PushSettingPage.setItemValueAndSync, which writes it
 * into configArray and recomputes the master switch.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONObject;

class ItemSwitchListener implements View.OnClickListener {

    final PushSettingAdapter adapter;

    private final int position;
    /**
     * This is the row's own image view, changed here directly because the adapter is not notified
     * of single-row changes.
     */
    private final ImageView ivSwitch;

    ItemSwitchListener(PushSettingAdapter adapter, int position, ImageView ivSwitch) {
        this.adapter = adapter;
        this.position = position;
        this.ivSwitch = ivSwitch;
    }

    @Override
    public void onClick(View v) {
        // 交换
        String newValue;
        JSONObject item = this.adapter.getConfigItem(this.position);
        String cfgValue = JsonHelper.getString(item, "cfgValue");
        // Only "1" counts as on; any other value, including a missing one, is treated as off and
        // switched to "1".
        if ("1".equals(cfgValue)) {
            this.ivSwitch.setImageResource(R.drawable.switch_off);
            newValue = "0";
        } else {
            this.ivSwitch.setImageResource(R.drawable.switch_on);
            newValue = "1";
        }

        this.adapter.page.setItemValueAndSync(this.position, newValue);
    }
}
