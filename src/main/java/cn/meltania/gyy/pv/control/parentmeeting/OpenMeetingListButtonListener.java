/*
 * Click listener that opens the meeting list by starting MeetingListActivity from
 * ParentMeetingActivity with an explicit intent. It does not finish the parent screen.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.content.Intent;
import android.view.View;

// Navigates to the MeetingListActivity when the button is clicked
class OpenMeetingListButtonListener implements View.OnClickListener {
    final ParentMeetingActivity activity;
    OpenMeetingListButtonListener(ParentMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity,
                MeetingListActivity.class));
    }

}
