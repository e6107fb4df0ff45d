/*
 * Marks the "nocount" tip read, the key ClassInfoCallback fills from notCount, then opens the
 * notice screen.
 */
package cn.meltania.gyy.pv.control.main;

import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.control.notice.NoticeActivity;

class NoticeClickListener implements View.OnClickListener {

	final MainActivity activity;

	NoticeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.markTipRead("nocount");
		activity.startActivity(new Intent(activity, NoticeActivity.class));
	}

}
