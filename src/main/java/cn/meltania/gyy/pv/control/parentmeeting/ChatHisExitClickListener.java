/*
 * Closes the chat history screen by calling finish on its MeetingChatHisActivity when the view is
 * clicked.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.view.View;

// Exits the current activity
class ChatHisExitClickListener implements View.OnClickListener {
    final MeetingChatHisActivity activity;
    ChatHisExitClickListener(MeetingChatHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
