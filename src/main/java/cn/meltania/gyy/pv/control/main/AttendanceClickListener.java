/*
 * Marks the "attendance" tip read before it opens the attendance screen, so the tip is cleared
 * even if the user leaves that screen at once.
 */
package cn.meltania.gyy.pv.control.main;

import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.control.kaoqin.KaoQinActivity;

class AttendanceClickListener implements View.OnClickListener {

	final MainActivity activity;

	AttendanceClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.markTipRead("attendance");
		activity.startActivity(new Intent(activity, KaoQinActivity.class));
	}

}
