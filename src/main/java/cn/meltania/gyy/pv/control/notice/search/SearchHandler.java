/*
 * Runs presenter updates on the handler's thread. Message 0 builds hot-word buttons from the
 * model. Message 1 refreshes the result list and enables pulling in both directions only when
 * items exist.
 */
package cn.meltania.gyy.pv.control.notice.search;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

class SearchHandler extends Handler {

	final SearchPresenter presenter;

	SearchHandler(SearchPresenter searchPresenter) {
		this.presenter = searchPresenter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			presenter.showHotWords();
			break;

		case 1:
			if (presenter.model.getItems().size() > 0) {
				presenter.resultList.setMode(Mode.BOTH);
			} else
				presenter.resultList.setMode(Mode.DISABLED);
			presenter.adapter.notifyDataSetChanged();
			break;
		}
	}

}
