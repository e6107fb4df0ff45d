/*
 * Passes the clicked view itself to BindWatchActivity_.onOptionClick, so the receiver can tell
 * from that view which button fired.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

/**
 * Forwards button clicks to the activity's onOptionClick.
 */
class ScanButtonClickListener implements View.OnClickListener {
	final BindWatchActivity_ activity;

	ScanButtonClickListener(BindWatchActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onOptionClick(v);
	}
}
