/*
 * Shows the album list. The presenter is built once in onCreate with the action bar's progress
 * image, and the bar heights are saved through MyApplication.
 */
package cn.meltania.gyy.pv.control.album;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.album.AlbumFolderView;

/**
 * 相册的Activity
 */

public class AlbumFolderActivity extends BaseActivity {

	/** 用来展示相册的view */
	AlbumFolderView folderPresenter = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_album_folder);
		MyApplication.saveBarHeightsDelayed(AlbumFolderActivity.this, getActionBar());
		folderPresenter = new AlbumFolderView(AlbumFolderActivity.this, progressImage);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// initView runs in onResume, so the folder view is set up again each time the screen comes
		// back to the foreground, not just once.
		folderPresenter.initView();
	}
}
