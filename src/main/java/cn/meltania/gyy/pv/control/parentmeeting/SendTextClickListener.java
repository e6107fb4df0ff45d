/*
 * Send button handler that passes the input field's current text unchanged to sendTextMessage,
 * then clears the field.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.view.View;

class SendTextClickListener implements View.OnClickListener {

    final ParentMeetingActivity activity;

    SendTextClickListener(ParentMeetingActivity parentMeetingActivity) {
        activity = parentMeetingActivity;
    }

    @Override
    public void onClick(View paramView) {
        String txt = activity.inputEdit.getText().toString();
        activity.sendTextMessage(txt);
        activity.inputEdit.setText("");
    }
}
