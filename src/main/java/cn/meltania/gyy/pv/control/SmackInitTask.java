/*
 * Runs Smack initialization on the background thread MyApplication.onCreate starts, printing any
 * exception rather than letting it escape.
 */
package cn.meltania.gyy.pv.control;

import org.jivesoftware.smack.SmackAndroid;

class SmackInitTask implements Runnable {

	final MyApplication app;

	SmackInitTask(MyApplication app) {
		super();

		this.app = app;
	}

	@Override
	public void run() {
		try {
			SmackAndroid.init(this.app.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
