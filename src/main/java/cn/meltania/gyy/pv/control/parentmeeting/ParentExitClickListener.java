/*
 * Closes ParentMeetingActivity by calling finish when the view it is attached to is clicked.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.view.View;

// Finishes the activity when clicked
class ParentExitClickListener implements View.OnClickListener {
    final ParentMeetingActivity activity;
    ParentExitClickListener(ParentMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
