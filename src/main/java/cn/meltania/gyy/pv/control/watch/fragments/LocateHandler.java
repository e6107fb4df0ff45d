/*
 * Closes the progress dialog for every message, then hands the result to LocateFragment2 only
 * while it is still attached.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import org.json.JSONObject;

/**
 * 定位页的界面消息: 0 显示手表位置, -1 提示错误.
 */
class LocateHandler extends Handler {
	final LocateFragment2 fragment;

	LocateHandler(LocateFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogUtils.dismissProgress();
		// Without an activity neither showPosition nor the toast has a screen to draw on, so the
		// message is dropped.
		if (fragment.getActivity() == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			fragment.showPosition((JSONObject) msg.obj);
			break;
		case -1:
			ToastUtils.showToast(fragment.getActivity(), (String) msg.obj);
			break;
		default:
			break;
		}
	}
}
