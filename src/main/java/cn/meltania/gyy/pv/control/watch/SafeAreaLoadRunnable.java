/*
 * Fetches the device's safe zones off the main thread and reports to SafeAreaHandler: message 1
 * with the response on status 200, message 0 otherwise.
 */
package cn.meltania.gyy.pv.control.watch;

import android.util.Log;

import com.zendatro.API.CSSResult;

class SafeAreaLoadRunnable implements Runnable {
	final SafeAreaActivity activity;

	SafeAreaLoadRunnable(SafeAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This is a blocking network call, which is why it runs on the thread that loadSafeAreas
		// starts.
		CSSResult safeAreaResult = activity.cssHttp
				.getSafeZone(((SafeAreaActivity) activity).deviceId);
		Log.d("SafeAreaActivity getSafeAreas", safeAreaResult.getStatus()
				+ " - " + (String) safeAreaResult.getResp());

		// The status is unboxed from Integer before it is compared with 200.
		if ((Integer) (safeAreaResult.getStatus()) == 200) {
			activity.safeAreaHandler.sendMessage(activity.safeAreaHandler.obtainMessage(1,
					safeAreaResult.getResp()));
		} else {
			activity.safeAreaHandler.sendEmptyMessage(0);
		}
	}
}
