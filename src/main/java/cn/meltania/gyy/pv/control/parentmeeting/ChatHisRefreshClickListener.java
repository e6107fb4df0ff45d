package cn.meltania.gyy.pv.control.parentmeeting;

import android.view.View;

// Refreshes chat history when clicked
class ChatHisRefreshClickListener implements View.OnClickListener {
    final MeetingChatHisActivity activity;
    ChatHisRefreshClickListener(MeetingChatHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Calls reloadMessages immediately, without the send button's three-second reconnect delay.
        activity.reloadMessages();
    }

}
