/*
 * Maps the two gestures of a pull-to-refresh list to the owner's callback: pulling down calls
 * refresh and pulling up calls loadMore. The refreshView argument is unused.
 */
package cn.meltania.gyy.pv.view.info;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class RefreshListener implements OnRefreshListener2 {

	final NoticeListView owner;

	RefreshListener(NoticeListView owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		owner.callback.refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		owner.callback.loadMore();
	}
}
