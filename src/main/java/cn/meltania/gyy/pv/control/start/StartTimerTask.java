/*
 * Runs once on the Timer thread after the splash delay and sends StartActivity to main if its
 * token check succeeded, otherwise to login.
 */
package cn.meltania.gyy.pv.control.start;

import java.util.TimerTask;

class StartTimerTask extends TimerTask {

	final StartActivity activity;

	StartTimerTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.tokenValid) {
			activity.goToMain();
		} else {
			activity.goToLogin();
		}
	}

}
