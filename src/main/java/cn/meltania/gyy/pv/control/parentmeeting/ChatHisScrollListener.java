/*
 * Pages older chat history into MeetingChatHisActivity. When scrolling stops with the first row
 * visible, it either requests the next page or, once everything is loaded, removes the loading
 * header and shows a toast. It shares loadingMore, allLoaded, pageIndex and the saved scroll
 * position with the activity and the tab listeners.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.widget.AbsListView;
import android.widget.Toast;

// Handles scrolling for chat history pagination
class ChatHisScrollListener implements AbsListView.OnScrollListener {
    final MeetingChatHisActivity activity;
    ChatHisScrollListener(MeetingChatHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // loadingMore blocks overlapping requests. After requesting a page, this listener
            // leaves it true.
            if (view.getFirstVisiblePosition() == 0 && !activity.loadingMore) {
                activity.loadingMore = true;
                if (!activity.allLoaded) {
                    // Example: on page 1, reaching the top sets pageIndex to 2 and calls
                    // loadHistory(2).
                    activity.pageIndex++;
                    activity.loadHistory(activity.pageIndex);
                } else {
                    activity.chatList.removeHeaderView(activity.loadingHeader);
                    Toast.makeText(activity, "没有更早的记录了",
                            Toast.LENGTH_SHORT).show();
                    activity.loadingMore = false;
                }

            }
            // Remember the current scroll position
            activity.savedPosition = activity.chatList.getFirstVisiblePosition();
            // getChildAt(0) is null when no rows are laid out, and savedTop then keeps its
            // previous value.
            if (activity.chatList.getChildAt(0) != null) {
                activity.savedTop = activity.chatList.getChildAt(0).getTop();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

}
