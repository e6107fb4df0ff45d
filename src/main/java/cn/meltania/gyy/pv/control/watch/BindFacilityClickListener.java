/*
 * Forwards clicks to onUnbindClick of BindFacilityActivity_, which opens the confirmation only for
 * the unbind button.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

/*
 * 按钮点击事件
 */
class BindFacilityClickListener implements View.OnClickListener {
    final BindFacilityActivity_ activity;

    BindFacilityClickListener(final BindFacilityActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.onUnbindClick(v);
    }
}
