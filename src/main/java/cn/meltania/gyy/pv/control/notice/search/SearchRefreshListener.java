/*
 * Connects pull gestures to paging. Pull-down restarts at page 1 with cleared results, and pull-up
 * moves to the next page and appends to what is shown. If a request fails, the page steps back:
 * from page 2, a pull-up asks for page 3, and a failure returns to 2.
 */
package cn.meltania.gyy.pv.control.notice.search;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

class SearchRefreshListener implements OnRefreshListener2 {

	final InfoSearchActivity activity;
	private final PullToRefreshListView listView;

	SearchRefreshListener(InfoSearchActivity infoSearchActivity,
			PullToRefreshListView listview) {
		this.activity = infoSearchActivity;
		this.listView = listview;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.searchModel.resetPage();
		activity.searchModel.clearItems();
		activity.presenter.adapter.notifyDataSetChanged();
		activity.presenter.searchByTitle(activity.searchModel.getKeyword());
		// Ends the refresh animation at once, while the request finishes later in its callback.
		listView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.searchModel.nextPage();
		activity.presenter.searchByTitle(activity.searchModel.getKeyword());
		listView.onRefreshComplete();
	}

}
