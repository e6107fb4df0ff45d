package cn.meltania.gyy.pv.control.parentmeeting;

import android.view.View;

import cn.meltania.gyy.pv.R;

// Dispatches click events for the 'Zero' tab
class ChatHisTabZeroClickListener implements View.OnClickListener {
    final MeetingChatHisActivity activity;
    ChatHisTabZeroClickListener(MeetingChatHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tabAllText.setTextColor(activity.getResources().getColor(R.color.black));
        activity.tabAllText.setTextSize(16);
        // The Zero tab turns blue at size 18, and the other two return to black at size 16.
        activity.tabZeroText.setTextColor(activity.getResources().getColor(R.color.blue_text));
        activity.tabZeroText.setTextSize(18);
        activity.tabOneText.setTextColor(activity.getResources().getColor(R.color.black));
        activity.tabOneText.setTextSize(16);
        // Arriving from another tab clears the list. A repeat click on Zero (type 0) keeps the
        // list unless the Zero cache is put back below.
        if(activity.tabType != 0) {
            activity.displayedMessages.clear();
        }
        activity.tabType = 0;
        activity.allLoaded = false;
        // An empty Zero cache reloads from page 1. Otherwise zeroMessages and zeroPageNo are put
        // back.
        if (activity.zeroMessages.size() == 0) {
            activity.pageIndex = 1;
            activity.loadHistory(activity.pageIndex);
        } else {
            activity.showHistoryTips("7");
            activity.pageIndex = activity.zeroPageNo;
            activity.displayedMessages.clear();
            activity.displayedMessages.addAll(activity.zeroMessages);
            activity.chatAdapter.notifyDataSetChanged();
        }
    }

}
