/*
 * Confirm button of the unbind warning: closes the tip dialog, then starts the unbind, which opens
 * its own progress dialog.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

import cn.meltania.gyy.pv.util.DialogUtils;

/*
 * 解除绑定
 */
class UnbindClickListener implements View.OnClickListener {
    final BindFacilityActivity activity;

    UnbindClickListener(final BindFacilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        DialogUtils.dismissTip();
        this.activity.unbindDevice(); // 解绑
    }
}
