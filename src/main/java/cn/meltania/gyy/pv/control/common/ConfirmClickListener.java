/*
 * Click listener on the return button that makes InputActivity check and return its text through
 * confirmInput.
 */
package cn.meltania.gyy.pv.control.common;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final InputActivity activity;

	ConfirmClickListener(InputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmInput();
	}
}
