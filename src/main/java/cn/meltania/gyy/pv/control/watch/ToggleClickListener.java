/*
 * Hands every click to the activity's onMenuToggle, whatever view was clicked.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final LocateHistoryActivity activity;

	ToggleClickListener(LocateHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onMenuToggle();
	}
}
