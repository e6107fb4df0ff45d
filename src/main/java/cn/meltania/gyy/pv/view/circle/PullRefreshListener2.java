/*
 * Maps the list's two pull gestures onto page requests: pull-down reloads from page 1, and pull-up
 * asks for the next page.
 */
package cn.meltania.gyy.pv.view.circle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class PullRefreshListener2 implements OnRefreshListener2 {

	final PersonalHubPresenter presenter;

	PullRefreshListener2(PersonalHubPresenter personCirclePresenter) {
		this.presenter = personCirclePresenter;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The shared list is emptied before the request, and DynamicListCallback refills it with
		// the first page.
		presenter.dynamicItems.clear();
		presenter.pageNo = 1;
		presenter.requestDynamicList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page is advanced before the request; DynamicListCallback steps it back on failure.
		presenter.pageNo++;
		presenter.requestDynamicList();
	}

}
