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
		// The pull animation ends at once. Progress is shown by loadingView instead.
		owner.pullListView.onRefreshComplete();
		// Pull-down clears items and requests page 1 with the "t" timestamp.
		owner.items.clear();
		owner.pageNo = 1;
		owner.loadPage(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		owner.pullListView.onRefreshComplete();
		// Pull-up also restarts at page 1, without the timestamp.
		owner.pageNo = 1;
		owner.reload();
	}

}
