/*
 * Each pull gesture ends the refresh indicator at once and starts a new load with the current
 * filter; the list's mode enables only pull-down.
 */
package cn.meltania.gyy.pv.view.homework;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final HomeworkRecordView view;

	RefreshListener(HomeworkRecordView view) {
		this.view = view;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Completed before loading starts; RecordHandler completes it again when the data arrives.
		view.refreshListView.onRefreshComplete();
		view.loadRecords(view.filter);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		view.refreshListView.onRefreshComplete();
		view.loadRecords(view.filter);
	}

}
