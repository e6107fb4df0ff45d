/*
 * Listener on the submit image button that calls InputActivity.confirmInput, the same action as
 * the return button.
 */
package cn.meltania.gyy.pv.control.common;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

	final InputActivity activity;

	SaveClickListener(InputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmInput();
	}
}
