/*
 * Handles pull gestures on the session scroll view. Pulling down loads the next older page of
 * stored messages; pulling up loads nothing. Both end the refresh indicator at once.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final SessionFragment owner;

    RefreshListener(SessionFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // page is incremented before the load, so the first pull after initViews loads page 2.
        owner.loadSessionData(++owner.page);
        owner.refreshLayout.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 上拉不加载, 直接结束刷新
        owner.refreshLayout.onRefreshComplete();
    }
}
