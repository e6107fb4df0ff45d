/*
 * Handles the server reply to a RegistPhonePresenter save request. A reply whose code field is the
 * string 200 stores its root value as the presenter's pkey and sends message 4 to the presenter's
 * handler, leaving the progress dialog open. Any other code, a network failure or an unparsable
 * body shows a toast and dismisses the progress dialog.
 */
package cn.meltania.gyy.pv.view.regist;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.DialogUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PatInfoSaveCallback extends RequestCallBack<String> {
	
	PatInfoSaveCallback(RegistPhonePresenter step) {
		this.step = step;
	}
	private final RegistPhonePresenter step;
	
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		ToastUtils.showToast(step.activity, "网络连接失败");
		DialogUtils.dismissProgress();
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		try {
			JSONObject json = new JSONObject(arg0.result);
			Logger.debug("reg save patinfo", json.toString());
			if ("200".equals(JsonHelper.getString(json, "code"))) {
				step.pkey = JsonHelper.getString(json, "root");
				step.handler.sendEmptyMessage(4);
			} else {
				// Uses the server's msg text when it is non-empty, otherwise a generic
				// registration-failed text.
				String msg = StringUtils.isEmpty(JsonHelper.getString(json, "msg")) ? "注册失败" : JsonHelper.getString(json, "msg");
				ToastUtils.showToast(step.activity, msg);
				DialogUtils.dismissProgress();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(step.activity, "注册失败");
			DialogUtils.dismissProgress();
		}  
	}
}
