/*
 * Opens the first registration step with isAddStu set to true, using the activity held by the
 * ItemClickListener that posts this runnable.
 */
package cn.meltania.gyy.pv.control.main;

import android.content.Intent;

import cn.meltania.gyy.pv.control.regist.RegistFirstStepActivity;

class AddStudentRunnable implements Runnable {

	final ItemClickListener handler;

	AddStudentRunnable(ItemClickListener handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.startActivity(new Intent(handler.activity,
				RegistFirstStepActivity.class).putExtra("isAddStu", true));
	}

}
