/*
 * Marks the "homework" tip read, the same key the main_zxbx menu item clears, then opens the
 * homework screen.
 */
package cn.meltania.gyy.pv.control.main;

import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.control.homework.HomeworkActivity;

class HomeworkClickListener implements View.OnClickListener {

	final MainActivity activity;

	HomeworkClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.markTipRead("homework");
		activity.startActivity(new Intent(activity, HomeworkActivity.class));
	}

}
