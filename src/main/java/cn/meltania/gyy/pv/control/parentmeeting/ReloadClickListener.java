/*
 * Click handler that, like RefreshClickListener, sends an empty message with what 0 to the
 * activity's messageHandler.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final ParentMeetingActivity activity;

    ReloadClickListener(ParentMeetingActivity parentMeetingActivity) {
        activity = parentMeetingActivity;
    }

    @Override
    public void onClick(View arg0) {
        activity.messageHandler.sendEmptyMessage(0);
    }
}
