/*
 * Handles the reply to the request that saves the watch binding on the server; both outcomes close
 * the progress dialog and finish BindWatchActivity2.
 */
package cn.meltania.gyy.pv.control.watch;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.ToastUtils;

class SaveInfoCallback2 extends RequestCallBack {
	final BindWatchActivity2 activity;

	SaveInfoCallback2(BindWatchActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Logger.debug("BindWatchActivity saveInfoToServer ", msg);
		ToastUtils.showToast(activity, "服务断开，请联系客服");
		DialogUtils.dismissProgress();
		// On failure the binding stays in preferences and memory, but the user is not taken to the
		// bound-watch screen.
		activity.finish();
	}

	@Override
	public void onSuccess(ResponseInfo info) {
		Logger.debug("BindWatchActivity saveInfoToServer ",
				(String) info.result);

		DialogUtils.dismissProgress();

		// 跳转到手表绑定主页
		activity.startActivity(new Intent(activity,
				BindedWatchMainActivity_.class));

		activity.finish();
	}
}
