/*
 * Passes any click on its view straight to the activity's onDateClick, the same handler the other
 * date listener uses.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class LocateHisSecondClickListener implements View.OnClickListener {
	final LocateHisActivity_ activity;

	LocateHisSecondClickListener(LocateHisActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.onDateClick(arg0);
	}
}
