/*
 * Pulling the list repeats the fetch for the current selectedDate, and showHistory ends the
 * refresh indicator in both its branches.
 */
package cn.meltania.gyy.pv.control.watch;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class RefreshListener implements OnRefreshListener<ListView>{

    final LocateHistoryActivity activity;

    RefreshListener(final LocateHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {

        activity.requestHistory();

    }
}
