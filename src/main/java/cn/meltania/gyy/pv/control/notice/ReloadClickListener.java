/*
 * Retries the channel request from the error view's reload button; a successful reply makes the
 * tab strip and list visible again through the handler.
 */
package cn.meltania.gyy.pv.control.notice;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final CommonNoticeListActivity activity;

	ReloadClickListener(CommonNoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestChannelList();
	}
}
