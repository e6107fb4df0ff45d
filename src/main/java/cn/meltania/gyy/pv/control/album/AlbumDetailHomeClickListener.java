/*
 * When the home button is clicked, asks the album detail presenter to show its info popup, passing
 * the activity's action bar view and home button.
 */
package cn.meltania.gyy.pv.control.album;

import android.view.View;

/**
 * 相册详情中相册的监听器
 */

class AlbumDetailHomeClickListener implements View.OnClickListener {
	final AlbumDetailActivity activity;

	AlbumDetailHomeClickListener(AlbumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.albumPresenter.showInfoPopup(activity.actionBarView,activity.homeButton);
	}

}
