/*
 * Opens registration with isAddStu false. Unlike openAddStudent, it leaves the login activity
 * open, so back returns to it.
 */
package cn.meltania.gyy.pv.control.login;

import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.control.regist.RegistFirstStepActivity;

class RegistClickListener implements View.OnClickListener {

	final LoginActivity activity;

	RegistClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RegistFirstStepActivity.class).putExtra("isAddStu", false));
	}
}
