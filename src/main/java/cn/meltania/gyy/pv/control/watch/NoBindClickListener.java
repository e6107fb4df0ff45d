/*
 * Forwards every click it receives to the activity's onBuyOrBindClick, passing the clicked view
 * along unchanged.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class NoBindClickListener implements View.OnClickListener {
	final NoBindWatchMainActivity_ activity;

	NoBindClickListener(NoBindWatchMainActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.onBuyOrBindClick(arg0);
	}
}
