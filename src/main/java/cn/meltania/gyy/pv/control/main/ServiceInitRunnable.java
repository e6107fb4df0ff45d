package cn.meltania.gyy.pv.control.main;

import cn.meltania.gyy.pv.update.UpdateChecker;

/**
 * Each run replaces updateChecker and starts a new update check.
 */
class ServiceInitRunnable implements Runnable {

	final MainActivity activity;

	ServiceInitRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateChecker = new UpdateChecker(activity, activity.tipHandler);
		activity.updateChecker.checkUpdate();
	}

}
