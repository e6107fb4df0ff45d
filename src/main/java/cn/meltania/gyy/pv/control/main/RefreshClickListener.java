/*
 * A click only shows or hides the student-switch popup through toggleUserSwitchPopup.
 */
package cn.meltania.gyy.pv.control.main;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final MainActivity activity;

	RefreshClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleUserSwitchPopup();
	}

}
