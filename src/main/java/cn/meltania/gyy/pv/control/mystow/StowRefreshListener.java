/*
 * Handles both pull gestures, each with the current keyword. Pulling down empties the items and
 * reloads page 1. Pulling up moves to the next page and loads it.
 */
package cn.meltania.gyy.pv.control.mystow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StowRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final MyStowActivity activity;

    StowRefreshListener(MyStowActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.stowData.clearItems();
        activity.stowData.resetPage();
        activity.loader.loadPage(activity.stowData.getKeyword());
        // onRefreshComplete runs right after the request is sent, not when its reply arrives.
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.stowData.nextPage();
        activity.loader.loadPage(activity.stowData.getKeyword());
        activity.listView.onRefreshComplete();
    }
}
