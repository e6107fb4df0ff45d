/*
 * Any message, whatever its what code, makes the activity run handlePushIntent on this handler's
 * thread.
 */
package cn.meltania.gyy.pv.control.main;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handlePushIntent();
	}

}
