/*
 * Logs the server's reply to a push-data upload under one tag: the failure message, or the raw
 * result text. It changes no state.
 */
package cn.meltania.gyy.pv.control.main;

import cn.meltania.gyy.pv.util.Logger;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PushResultCallback extends RequestCallBack {

	final MainActivity activity;

	PushResultCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Logger.debug("给服务器推送数据结果", msg);
	}

	@Override
	public void onSuccess(ResponseInfo info) {
		// The result is cast to String, so the request must deliver text.
		Logger.debug("给服务器推送数据结果", (String) info.result);
	}

}
