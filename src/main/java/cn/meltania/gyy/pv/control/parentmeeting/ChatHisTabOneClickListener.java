package cn.meltania.gyy.pv.control.parentmeeting;

import android.view.View;

import cn.meltania.gyy.pv.R;

// Processes the click event for the 'One' tab
class ChatHisTabOneClickListener implements View.OnClickListener {
    final MeetingChatHisActivity activity;
    ChatHisTabOneClickListener(MeetingChatHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tabAllText.setTextColor(activity.getResources().getColor(R.color.black));
        activity.tabAllText.setTextSize(16);
        activity.tabZeroText.setTextColor(activity.getResources().getColor(R.color.black));
        activity.tabZeroText.setTextSize(16);
        // The One tab turns blue at size 18, and All and Zero return to black at size 16.
        activity.tabOneText.setTextColor(activity.getResources().getColor(R.color.blue_text));
        activity.tabOneText.setTextSize(18);
        // Switching in from another tab clears the shown list. Clicking One again (type 1) does
        // not clear it here; restoring the cache below replaces it.
        if(activity.tabType != 1) {
            activity.displayedMessages.clear();
        }
        activity.tabType = 1;
        activity.allLoaded = false;
        // With nothing cached, page 1 is fetched. Otherwise the cached One list and onePageNo are
        // restored.
        if (activity.oneMessages.size() == 0) {
            activity.pageIndex = 1;
            activity.loadHistory(activity.pageIndex);
        } else {
            activity.showHistoryTips("7");
            activity.pageIndex = activity.onePageNo;
            activity.displayedMessages.clear();
            activity.displayedMessages.addAll(activity.oneMessages);
            activity.chatAdapter.notifyDataSetChanged();
        }
    }

}
