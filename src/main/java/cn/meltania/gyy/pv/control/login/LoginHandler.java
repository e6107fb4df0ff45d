/*
 * Turns login result messages into navigation: 0 opens the main screen and 1 opens add-student,
 * while other what values are ignored.
 */
package cn.meltania.gyy.pv.control.login;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.openMain();
			break;
		case 1:
			activity.openAddStudent();
			break;
		}
	}
}
