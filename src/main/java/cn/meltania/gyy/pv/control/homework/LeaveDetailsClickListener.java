/*
 * Forwards every click on the view it is attached to straight to the activity's onSendClick,
 * passing the clicked view along unchanged.
 */
package cn.meltania.gyy.pv.control.homework;

import android.view.View;

class LeaveDetailsClickListener implements View.OnClickListener {

    final LeaveMsgDetailsActivity_ activity;

    LeaveDetailsClickListener(LeaveMsgDetailsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.onSendClick(arg0);
    }
}
