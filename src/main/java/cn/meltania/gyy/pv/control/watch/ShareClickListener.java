/*
 * Forwards a title-button tap to onTitleButtonClick, which opens the share dialog only while the
 * image tag is 1.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class ShareClickListener implements View.OnClickListener{
	private final BindedWatchMainActivity activity;

	ShareClickListener(BindedWatchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onTitleButtonClick();
	}
}
