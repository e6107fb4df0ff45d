/*
 * Closes CommonNoticeListActivity when the return button in the action bar is tapped.
 */
package cn.meltania.gyy.pv.control.notice;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
	final CommonNoticeListActivity activity;

	ReturnClickListener(CommonNoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
