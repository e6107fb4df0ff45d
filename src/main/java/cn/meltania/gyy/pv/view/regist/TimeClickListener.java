/*
 * Forwards taps on the birthday row to showTimeChoose, which opens a date picker for the birthday
 * view.
 */
package cn.meltania.gyy.pv.view.regist;

import android.view.View;

class TimeClickListener implements View.OnClickListener {
	TimeClickListener(ThirdStepRegistView view) {
		this.view = view;
	}

	private final ThirdStepRegistView view;

	@Override
	public void onClick(View v) {
		view.showTimeChoose(v);
	}
}
