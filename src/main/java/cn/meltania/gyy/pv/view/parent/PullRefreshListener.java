/*
 * Handles the message list's two pull gestures. Pulling down empties the list and reloads page 1
 * with a time parameter; pulling up requests the next page, whose rows SysMsgListCallback appends.
 */
package cn.meltania.gyy.pv.view.parent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class PullRefreshListener implements OnRefreshListener2 {
	PullRefreshListener(final SysMsgListView sysMsgListView) {
		this.owner = sysMsgListView;
	}

	final SysMsgListView owner;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The pull indicator is closed at once, and the separate loading view shows progress while
		// the request runs.
		owner.pullListView.onRefreshComplete();
		// The adapter is notified right away so the list shows empty before the new page-1 request
		// returns.
		owner.items.clear();
		owner.adapter.notifyDataSetChanged();
		owner.pageNo = 1;
		owner.loadPage(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		owner.pullListView.onRefreshComplete();
		// Pull-up asks for the next page, without the timestamp.
		owner.pageNo++;
		owner.reload();
	}

}
