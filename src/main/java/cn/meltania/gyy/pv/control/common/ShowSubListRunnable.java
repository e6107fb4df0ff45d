/*
 * Runnable posted after an item click; it calls openSubListOrFinish on the activity.
 */
package cn.meltania.gyy.pv.control.common;

class ShowSubListRunnable implements Runnable {

	final DataSelectCommonActivity activity;
	
	ShowSubListRunnable(DataSelectCommonActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.openSubListOrFinish();
	}

}
