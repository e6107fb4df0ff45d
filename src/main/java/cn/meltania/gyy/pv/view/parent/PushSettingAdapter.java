/*
 * Shows the entries of PushSettingPage.configArray as rows, each with a title and an on/off image.
 * The array is read live on every call, so replacing or editing configArray changes the list on
 * its next redraw. Each shown row gets an ItemSwitchListener bound to its position, which toggles
 * the value and syncs the master switch.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONObject;

class PushSettingAdapter extends BaseAdapter {

    final PushSettingPage page;

    PushSettingAdapter(PushSettingPage page) {
        super();
        this.page = page;
    }

    // 获取配置项
    public JSONObject getConfigItem(int position) {
        return JsonHelper.getJsonObjectAt(this.page.configArray, position);
    }

    @Override
    public int getCount() {
        // Every entry is counted, hidden ones included, so list positions stay aligned with
        // configArray indices.
        return this.page.configArray.length();
    }

    @Override
    public Object getItem(int position) {
        return this.getConfigItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Index 0 is the master switch, drawn separately as switchView, so its row and any row
        // keyed "AQZQ" get an empty layout instead of being removed. convertView is not reused, so
        // each call inflates a new view.
        if (position == 0 || "AQZQ".equals(JsonHelper.getString(getConfigItem(position), "cfgKey"))) { // 不显示第一个开关
            view = this.page.activity.getLayoutInflater().inflate(R.layout.layout_empty, null);
        } else {
            view = this.page.activity.getLayoutInflater().inflate(R.layout.activity_push_setting_item, null);
            TextView tvSettingTitle = (TextView) view.findViewById(R.id.tvSettingTitle);
            ImageView ivSettingSwitch = (ImageView) view.findViewById(R.id.ivSettingSwitch);

            JSONObject item = getConfigItem(position);
            String title = JsonHelper.getString(item, "title");
            String cfgValue = JsonHelper.getString(item, "cfgValue");

            tvSettingTitle.setText(title);
            // Only "0" shows as off; any other value, including a missing one, shows as on.
            if ("0".equals(cfgValue)) {
                ivSettingSwitch.setImageResource(R.drawable.switch_off);
            } else {
                ivSettingSwitch.setImageResource(R.drawable.switch_on);
            }

            // 监听开关按钮点击，切换开关状态
            ivSettingSwitch.setOnClickListener(new ItemSwitchListener(this, position, ivSettingSwitch));
        }
        return view;
    }
}
