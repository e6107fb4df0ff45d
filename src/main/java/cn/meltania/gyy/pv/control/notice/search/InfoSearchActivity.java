/*
 * Search screen for notices. onCreate sets the layout, then creates one SearchModel and one
 * SearchPresenter around it and hands the presenter the views. The listeners act through the
 * presenter, while the refresh listener reaches the model and presenter through this activity's
 * fields, which hold the same model object.
 */
package cn.meltania.gyy.pv.control.notice.search;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.myview.AutoChangeRowViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class InfoSearchActivity extends BaseActivity {

	/**
	 * This is the same object as presenter.model, and SearchRefreshListener reads it directly.
	 */
	SearchModel searchModel;
	SearchPresenter presenter;

	private void initPresenter() {
		this.searchModel = new SearchModel();
		this.presenter = new SearchPresenter(this, this.searchModel);
		bindViews();
	}

	private void bindViews() {
		AutoCompleteTextView keywordAcTv = (AutoCompleteTextView) findViewById(R.id.infoSearch_atv);
		ImageView searchBtn = (ImageView) findViewById(R.id.infoSearch_iv);
		AutoChangeRowViewGroup hotWordContainer = (AutoChangeRowViewGroup) findViewById(R.id.hotword_container);
		TextView resultTv = (TextView) findViewById(R.id.infoSearchResult_tv);
		PullToRefreshListView resultLv = (PullToRefreshListView) findViewById(R.id.infoSearchResult_list);

		this.presenter.bind(keywordAcTv, resultTv, hotWordContainer, resultLv);

		searchBtn.setOnClickListener(new SearchButtonListener(
				this.presenter));
		// Refresh starts disabled, and SearchHandler switches it on once results exist.
		resultLv.setMode(Mode.DISABLED);
		resultLv.setOnItemClickListener(new SearchItemClickListener(
				this.presenter));
		resultLv.setOnRefreshListener(new SearchRefreshListener(this, resultLv));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before initPresenter, whose findViewById calls need this layout.
		setContentView(R.layout.activity_info_search);

		initPresenter();
	}
}
