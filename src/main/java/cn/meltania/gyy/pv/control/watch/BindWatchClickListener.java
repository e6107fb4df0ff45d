package cn.meltania.gyy.pv.control.watch;

import android.view.View;

/**
 * Forwards the manual-ID button's clicks to the activity's onOptionClick.
 */
class BindWatchClickListener implements View.OnClickListener {
	final BindWatchActivity_ activity;

	BindWatchClickListener(BindWatchActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onOptionClick(v);
	}
}
