/*
 * Shows msg.obj as a toast on the activity's base context for messages with what 0 and ignores
 * every other code; obj must be non-null because toString is called on it.
 */
package cn.meltania.gyy.pv.control.common;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.util.ToastUtils;

class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ToastUtils.showToast(activity.getBaseContext(), msg.obj.toString());
			break;
		}
	}

}
