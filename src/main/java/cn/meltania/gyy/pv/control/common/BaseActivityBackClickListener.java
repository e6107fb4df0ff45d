/*
 * Finishes the owning BaseActivity when the action bar's return button is clicked.
 */
package cn.meltania.gyy.pv.control.common;

import android.view.View;

class BaseActivityBackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	BaseActivityBackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		 activity.finish();
	}
}
