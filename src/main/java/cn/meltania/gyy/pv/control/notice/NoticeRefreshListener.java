/*
 * Turns list gestures into paging state on NoticeActivity: refresh sets mode 1 at page 1, load
 * more sets mode 2 at the next page, and each then calls loadNotices.
 */
package cn.meltania.gyy.pv.control.notice;

import cn.meltania.gyy.pv.api.ui.PageActionListener;

class NoticeRefreshListener implements PageActionListener {
	final NoticeActivity activity;

	NoticeRefreshListener(NoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refresh() {
		activity.loadMode = 1;
		activity.pageNo = 1;
		activity.loadNotices();
	}

	@Override
	public void loadMore() {
		activity.loadMode = 2;
		// The page is raised before the request is sent. NoticeRequestCallBack lowers it again
		// when the server code is not 200, for example from 3 back to 2.
		activity.pageNo += 1;
		activity.loadNotices();
	}
}
