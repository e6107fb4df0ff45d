/*
 * Calls rotateSwitchArrow each time the student-switch popup is dismissed, whatever closed it.
 */
package cn.meltania.gyy.pv.control.main;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {

	final MainActivity activity;

	DismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.rotateSwitchArrow();
	}

}
