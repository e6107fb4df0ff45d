/*
 * Handles pulls on the attendance list: a pull-down clears the records and reloads page 1, and a
 * pull-up advances pageNo by one before loading.
 */
package cn.meltania.gyy.pv.view.attendance;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class RefreshListener implements OnRefreshListener2<ListView> {
	final AttendanceListController owner;
	RefreshListener(AttendanceListController owner) {
		this.owner=owner;
	}
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The indicator is closed at once, before loadData returns any data.
		owner.refreshList.onRefreshComplete();
		// The list stays empty on screen until loadData refills it.
		owner.records.clear();
		owner.adapter.notifyDataSetChanged();
		owner.kaoqinFragment.pageNo = 1;
		owner.kaoqinFragment.loadData();
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.refreshList.onRefreshComplete();
		owner.kaoqinFragment.pageNo++;
		owner.kaoqinFragment.loadData();
	}
}
