/*
 * Finishes the owning tab activity when the title bar's return button is clicked.
 */
package cn.meltania.gyy.pv.control.common;

import android.view.View;

class BaseTabActivityBackClickListener implements View.OnClickListener {
	final BaseTabActivity activity;

	BaseTabActivityBackClickListener(BaseTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
