/*
 * Runs a fresh search for the tapped hot word. The button's text becomes the keyword, old results
 * are cleared, paging restarts at page 1, the hot-word area and label are hidden, and the request
 * is sent.
 */
package cn.meltania.gyy.pv.control.notice.search;

import android.view.View;
import android.widget.Button;

class HotWordClickListener implements View.OnClickListener {

	private final Button button;
	final SearchPresenter presenter;

	HotWordClickListener(SearchPresenter presenter, Button v) {
		this.presenter = presenter;
		this.button = v;
	}

	@Override
	public void onClick(View v) {
		String keyword = button.getText().toString();
		this.presenter.model.setKeyword(keyword);
		this.presenter.model.clearItems();
		this.presenter.adapter.notifyDataSetChanged();
		this.presenter.model.resetPage();
		this.presenter.resultText.setVisibility(View.GONE);
		this.presenter.hotWordContainer.setVisibility(View.GONE);
		this.presenter.searchByTitle(keyword);
	}

}
