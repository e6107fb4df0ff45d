/*
 * Works like the button listener: a click starts MeetingListActivity from ParentMeetingActivity
 * without finishing the current screen.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.content.Intent;
import android.view.View;

// Opens the MeetingListActivity when clicked
class OpenMeetingListClickListener implements View.OnClickListener {
    final ParentMeetingActivity activity;
    OpenMeetingListClickListener(ParentMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity,
                MeetingListActivity.class));
    }

}
