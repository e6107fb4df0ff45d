/*
 * Forwards every click it receives to the activity's onDateClick, passing the clicked view along
 * unchanged.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class LocateHisClickListener implements View.OnClickListener {
	final LocateHisActivity_ activity;

	LocateHisClickListener(LocateHisActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.onDateClick(arg0);
	}

}
