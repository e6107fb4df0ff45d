/*
 * Shows one album's details. After BaseActivity builds the action bar, this activity installs the
 * detail layout, adjusts the bar when an album id was passed, and lets an AlbumDetailView set up
 * the content using the bar's progress image.
 */
package cn.meltania.gyy.pv.control.album;

import android.os.Bundle;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.view.album.AlbumDetailView;

/**
 * 相框详情的Activity
 */

public class AlbumDetailActivity extends BaseActivity {

	/** 相册详情展示view */
	AlbumDetailView albumPresenter = null;

	/**
	 * Runs after BaseActivity.onCreate has set titleText, homeButtonImage and homeButton. Without
	 * a non-empty albumId extra, the bar keeps the activity title and the home button keeps its
	 * layout state.
	 */
	private void initActionBar() {
		if(!StringUtils.isEmpty(getIntent().getStringExtra("albumId"))){
			titleText.setText(getIntent().getStringExtra("albumName"));
			homeButtonImage.setImageResource(R.drawable.icon_menu);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new AlbumDetailHomeClickListener(this));
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_album_detail);
		initActionBar();
		albumPresenter = new AlbumDetailView(AlbumDetailActivity.this, progressImage);
		albumPresenter.initView();
	}
}
