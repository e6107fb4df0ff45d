package cn.meltania.gyy.pv.control.parentmeeting;

import android.view.View;

class StartClickListener implements View.OnClickListener {

    final ParentMeetingActivity activity;

    StartClickListener(ParentMeetingActivity parentMeetingActivity) {
        activity = parentMeetingActivity;
    }

    @Override
    public void onClick(View arg0) {
        // Only posts what=2 with no obj; messageHandler does the work on its own looper.
        activity.messageHandler.sendEmptyMessage(2);
    }
}
