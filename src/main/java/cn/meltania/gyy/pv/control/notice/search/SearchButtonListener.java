/*
 * Starts a search from the typed text. The keyword is stored in the model, and an empty one only
 * raises a toast. Otherwise old results are cleared, paging returns to page 1 and the first page
 * is requested.
 */
package cn.meltania.gyy.pv.control.notice.search;

import android.view.View;

import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

public class SearchButtonListener implements View.OnClickListener {
	final SearchPresenter presenter;

	public SearchButtonListener(SearchPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		String keyword = this.presenter.searchInput.getEditableText()
				.toString();
		this.presenter.model.setKeyword(keyword);

		if (StringUtils.isEmpty(this.presenter.model.getKeyword())) {
			ToastUtils.showToast(this.presenter.activity, "评价输入搜索关键字");
		} else {
			this.presenter.resultText.setVisibility(View.GONE);
			this.presenter.hotWordContainer.setVisibility(View.GONE);
			// Clearing before the request keeps old rows from mixing with the new keyword's
			// results.
			this.presenter.model.clearItems();
			this.presenter.adapter.notifyDataSetChanged();
			this.presenter.model.resetPage();
			this.presenter.searchByTitle(this.presenter.model.getKeyword());
		}
	}

}
