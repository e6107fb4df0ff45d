/*
 * Turns pull gestures into requests: pulling down empties the list and reloads page 1, and pulling
 * up fetches the next page, which LatestCallback appends.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final LatestFragment fragment;

    RefreshListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The pull animation closes at once; progress is shown by the activity's loading indicator
        // instead.
        fragment.refreshList.onRefreshComplete();
        fragment.items.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.page = 1;
        fragment.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        fragment.refreshList.onRefreshComplete();
        ++fragment.page;
        fragment.loadData();
    }
}
