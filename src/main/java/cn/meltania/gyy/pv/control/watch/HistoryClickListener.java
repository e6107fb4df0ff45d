/*
 * Forwards a title-button tap to onTitleButtonClick, which opens locate history only while the
 * image tag is 0.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class HistoryClickListener implements View.OnClickListener{
	private final BindedWatchMainActivity activity;

	HistoryClickListener(BindedWatchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onTitleButtonClick();
	}
}
