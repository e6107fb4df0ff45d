/*
 * Click handler that sends an empty message with what 0 to the activity's messageHandler, which
 * decides what that code does.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final ParentMeetingActivity activity;

    RefreshClickListener(ParentMeetingActivity parentMeetingActivity) {
        activity = parentMeetingActivity;
    }

    @Override
    public void onClick(View arg0) {
        activity.messageHandler.sendEmptyMessage(0);
    }
}
