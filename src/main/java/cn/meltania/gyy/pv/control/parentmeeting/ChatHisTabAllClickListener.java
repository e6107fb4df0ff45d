package cn.meltania.gyy.pv.control.parentmeeting;

import android.view.View;

import cn.meltania.gyy.pv.R;

// Handles the click event for the 'All' tab
class ChatHisTabAllClickListener implements View.OnClickListener {
    final MeetingChatHisActivity activity;
    ChatHisTabAllClickListener(MeetingChatHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The selected tab is blue at size 18; the other tabs are black at size 16.
        activity.tabAllText.setTextColor(activity.getResources().getColor(R.color.blue_text));
        activity.tabAllText.setTextSize(18);
        activity.tabZeroText.setTextColor(activity.getResources().getColor(R.color.black));
        activity.tabZeroText.setTextSize(16);
        activity.tabOneText.setTextColor(activity.getResources().getColor(R.color.black));
        activity.tabOneText.setTextSize(16);
        // Coming from another tab clears the shown list. Re-clicking the All tab (type -1) clears
        // it only when the cached messages are restored below.
        if(activity.tabType != -1) {
            activity.displayedMessages.clear();
        }
        activity.tabType = -1;
        activity.allLoaded = false;
        // An empty cache starts paging from page 1. Otherwise the cached messages and their saved
        // page number are restored.
        if (activity.allMessages.size() == 0) {
            activity.pageIndex = 1;
            activity.loadHistory(activity.pageIndex);
        } else {
            activity.showHistoryTips("7");
            activity.pageIndex = activity.allPageNo;
            activity.displayedMessages.clear();
            activity.displayedMessages.addAll(activity.allMessages);
            activity.chatAdapter.notifyDataSetChanged();
        }
    }

}
