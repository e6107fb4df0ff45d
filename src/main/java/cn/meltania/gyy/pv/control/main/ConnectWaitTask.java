package cn.meltania.gyy.pv.control.main;

import android.content.Intent;

import cn.meltania.gyy.pv.control.parentmeeting.ParentMeetingActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer thread. Without the xmppBinder that MainServiceConnection sets (only a first
 * guardian binds the service) it stops.
 */
class ConnectWaitTask extends TimerTask {

	final MainActivity activity;

	private final Timer timer;

	ConnectWaitTask(MainActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public void run() {
		if (MainActivity.xmppBinder == null) {
			timer.cancel();
			return;
		}
		if (MainActivity.xmppBinder.getStatus() == 1) {
			// Cancelling stops further runs, so the meeting screen opens only once.
			if (timer != null)
				timer.cancel();
			activity.startActivity(new Intent(activity,
					ParentMeetingActivity.class));
		} else if (MainActivity.xmppBinder.getStatus() == 0) {
			activity.showMessage("连接中,请稍候");
		} else {
			activity.showMessage("连接中,请稍候");
			// Any status other than 1 or 0 triggers a reconnect on each run.
			MainActivity.xmppBinder.reconnect();
		}
	}

}
