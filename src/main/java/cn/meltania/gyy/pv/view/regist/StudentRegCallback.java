/*
 * Handles the reply to the student registration that ThirdStepRegistView.submit posts. On code 200
 * it saves the student name as current_stu_name in preferences and sends message 1 to
 * loginHandler, which moves on to the login screen. Other codes toast the server message or a
 * fallback text.
 */
package cn.meltania.gyy.pv.view.regist;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.DialogUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class StudentRegCallback extends RequestCallBack<String> {
	
	StudentRegCallback(ThirdStepRegistView view, String stuName) {
		this.view = view;
		this.stuName = stuName;
	}
	
	private final ThirdStepRegistView view;
	private final String stuName;
	
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		ToastUtils.showToast(view.activity, "网络连接失败");
		DialogUtils.dismissProgress();
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		try {
			JSONObject json = new JSONObject(arg0.result);
			Logger.debug("reg save stu ", json.toString());
			if ("200".equals(JsonHelper.getString(json, "code"))) {
				PrefsManager.getInstance().putString(view.activity, "current_stu_name", stuName);
				view.loginHandler.sendEmptyMessage(1);
			} else {
				String msg = StringUtils.isEmpty(JsonHelper.getString(json, "msg")) ? "注册失败" : JsonHelper.getString(json, "msg");

				ToastUtils.showToast(view.activity, msg);
			}
		} catch (JSONException e) {
			// A malformed reply is only logged and shows no toast, though the finally block still
			// closes the progress dialog.
			e.printStackTrace();
		} finally {
			DialogUtils.dismissProgress();
		}
	}
}
