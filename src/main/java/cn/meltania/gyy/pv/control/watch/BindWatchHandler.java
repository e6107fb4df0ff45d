/*
 * Receives the codes that the worker tasks post and calls the matching BindWatchActivity2 step on
 * the main thread, so each task's outcome starts the next step.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

class BindWatchHandler extends Handler {
	final BindWatchActivity2 activity;

	BindWatchHandler(BindWatchActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 绑定手表
		case 0:
			String qrCode = (String) msg.obj;
			activity.bindDevice(qrCode);
			break;

		case 1:
			String followCode = (String) msg.obj;
			activity.followDevice(followCode);
			break;

		case 2:
			DialogUtils.dismissProgress();
			activity.showVerifyCodeDialog();
			break;

		case 3:
			activity.saveBindInfo();
			break;

		case 4:
			activity.startDeviceCheck();
			break;

		case -1:
			// An error resets the poll countdown and clears deviceId, so the next scan is handled
			// as a fresh bind; msg.obj must carry the error text.
			activity.countdown = 5;
			activity.deviceId = "";
			DialogUtils.dismissProgress();
			ToastUtils.showToast(activity.getBaseContext(), msg.obj.toString());
			break;
		}
	}
}
