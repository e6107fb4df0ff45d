/*
 * Like the other no-bind listener, hands each click and its view to the activity's
 * onBuyOrBindClick.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class NoBindSecondClickListener implements View.OnClickListener {
	final NoBindWatchMainActivity_ activity;

	NoBindSecondClickListener(NoBindWatchMainActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.onBuyOrBindClick(arg0);
	}
}
