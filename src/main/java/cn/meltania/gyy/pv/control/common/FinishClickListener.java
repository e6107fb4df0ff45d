package cn.meltania.gyy.pv.control.common;

import android.app.Activity;
import android.view.View;

/**
 * The back button finishes with RESULT_CANCELED but still carries the item at the current
 * selection.
 */
class FinishClickListener implements android.view.View.OnClickListener {

	final DataSelectCommonActivity activity;

	FinishClickListener(DataSelectCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult(Activity.RESULT_CANCELED);
	}
}
