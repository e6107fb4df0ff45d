/*
 * Opens InfoSearchActivity with no extras from the search button in the action bar of
 * CommonNoticeListActivity, leaving the list screen on the back stack.
 */
package cn.meltania.gyy.pv.control.notice;

import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.control.notice.search.InfoSearchActivity;

class SearchClickListener implements View.OnClickListener {
	final CommonNoticeListActivity activity;

	SearchClickListener(CommonNoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity,
				InfoSearchActivity.class));
	}
}
