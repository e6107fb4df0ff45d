/*
 * Starts loading older chat history when the list comes to rest with its top row visible. It
 * shares loading, noMoreHistory and pageSize with the activity, and ChatHandler's code 0 clears
 * loading after a page arrives.
 */
package cn.meltania.gyy.pv.control.contact;

import android.os.Handler;
import android.widget.AbsListView;
import android.widget.Toast;

class HistoryScrollListener implements AbsListView.OnScrollListener {

    final ChatTActivity activity;

    HistoryScrollListener(ChatTActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView,
    		int paramInt1, int paramInt2, int paramInt3) {

    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        // 0 is SCROLL_STATE_IDLE, so this work runs only once scrolling stops.
        if (paramInt == 0) {
        	int first = paramAbsListView.getFirstVisiblePosition();
        	if (first == 0 && !activity.loading) {
            	activity.loading = true;
            	
            	if (!activity.noMoreHistory) {
            		// pageSize grows by one before loadHistory runs 500 ms later through
            		// LoadEarlierRunnable.
            		activity.pageSize++;
            		
            		Handler handler = new Handler();
            		handler.postDelayed(new LoadEarlierRunnable(this), 500);
            	} else {
            		// With no more history, the header is removed and loading is cleared at once,
            		// because no load will clear it later.
            		activity.listView.removeHeaderView(activity.headerView);
            		Toast.makeText(activity, "没有更早的记录了", Toast.LENGTH_SHORT).show();
            		activity.loading = false;
            	}
        	}
        	
        	// The first visible row and its pixel offset are recorded at every idle stop, whether
        	// or not a load started.
        	activity.firstVisiblePosition = activity.listView.getFirstVisiblePosition();
            if (activity.listView.getChildAt(0) != null) {
            	activity.scrollOffset = activity.listView.getChildAt(0).getTop();
            }
        }
    }
}
