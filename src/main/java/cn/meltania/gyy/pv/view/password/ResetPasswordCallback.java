/*
 * Handles the server reply to the password-update request by parsing the JSON body and mapping its
 * code field to a result. Code 200 toasts success and finishes the activity, 206 and 208 mark the
 * verify-code field with a toast, 207 toasts a data error, and any other code shows the server's
 * msg inline. The progress dialog opened by resetPassword is closed on every path: network
 * failure, parse failure or success.
 */
package cn.meltania.gyy.pv.view.password;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordCallback extends RequestCallBack<String> {
	
	final ResetPasswordView resetView;
	
	ResetPasswordCallback(ResetPasswordView resetView) {
		this.resetView = resetView;
	}
	
	@Override
	public void onFailure(HttpException error, String message) {
		DialogUtils.dismissProgress();
		ToastUtils.showToast(resetView.activity, "网络连接失败");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			// A body that is not valid JSON goes to the catch, which only logs, so the user sees
			// no message.
			JSONObject json = new JSONObject((String) responseInfo.result);
			if ("200".equals(JsonHelper.getString(json, "code"))) {
				ToastUtils.showToast(resetView.activity, "重设密码成功，请登录！");
				resetView.activity.finish();
			} else if ("208".equals(JsonHelper.getString(json, "code"))) {
				ViewUtils.markError(resetView.verifyCodeEdit);
				ToastUtils.showToast(resetView.activity, "验证码已经失效,请重新获取");
			} else if ("206".equals(JsonHelper.getString(json, "code"))) {
				ViewUtils.markError(resetView.verifyCodeEdit);
				ToastUtils.showToast(resetView.activity, "验证码不正确，请重新输入！");
			} else if ("207".equals(JsonHelper.getString(json, "code"))) {
				ToastUtils.showToast(resetView.activity, "数据错误");
			} else {
				// Unlisted codes put the server's msg field into the inline error text.
				resetView.errorText.setText(JsonHelper.getString(json, "msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			DialogUtils.dismissProgress();
		}
	}
}
