/*
 * Maps the two pull gestures onto the controller. Pulling down clears the list and reloads page
 * one; pulling up requests the next page and appends it.
 */
package cn.meltania.gyy.pv.view.circle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull 2 refresh listener
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final ReviewListController owner;


    PullRefreshListener(ReviewListController owner) {

        this.owner = owner;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // The pull indicator closes at once; loadTopics shows loadingView instead.
        owner.pullListView.onRefreshComplete();

        // Clears the selected row index, because reload empties replies.
        owner.position = -1;
        owner.reload();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        owner.pullListView.onRefreshComplete();

        // TopicsLoadCallback steps page back if this request fails.
        owner.page += 1;
        owner.loadTopics(false);
    }

}
