/*
 * Pages older messages into ParentMeetingActivity. When scrolling settles with the first row
 * showing and no load is pending, it increments offset and schedules LoadMoreHistoryTask. If all
 * history is loaded, it drops the header view and shows a toast instead. Each time scrolling
 * stops, it records the scroll position in the activity.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.os.Handler;
import android.widget.AbsListView;
import android.widget.Toast;

// Handles scrolling for chat history pagination
// Triggers loading of earlier messages when scrolled to the top
class HistoryScrollListener implements AbsListView.OnScrollListener {
    final ParentMeetingActivity activity;
    HistoryScrollListener(ParentMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // loadingMore blocks a second request while one is pending. The load branch leaves it
            // true.
            if (view.getFirstVisiblePosition() == 0 && !activity.loadingMore) {
                activity.loadingMore = true;
                if (!activity.allLoaded) {
                    activity.offset++;
                    // offset rises at once, 500 ms before the load. For example, offset 0 becomes
                    // 1, and then the task calls loadHistory on the UI thread that created this
                    // Handler.
                    new Handler().postDelayed(new LoadMoreHistoryTask(this),
                            500);
                } else {
                    activity.chatList.removeHeaderView(activity.headerView);
                    Toast.makeText(activity, "没有更早的记录了",
                            Toast.LENGTH_SHORT).show();
                    // No load was started here, so the flag is reset straight away.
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
