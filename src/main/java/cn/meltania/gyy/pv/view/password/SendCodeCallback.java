/*
 * Handles the server reply to the verification-code request. Code 200 starts the countdown on the
 * get-code text and tells the user the code was sent. Other codes show the server's msg inline and
 * as a toast, or a generic failure toast when msg is empty; an unparsable body also gets that
 * toast. The progress dialog from requestVerifyCode is closed on every path.
 */
package cn.meltania.gyy.pv.view.password;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeCallback extends RequestCallBack<String> {
	
	final ResetPasswordView resetView;
	
	SendCodeCallback(ResetPasswordView resetView) {
		this.resetView = resetView;
	}
	
	@Override
	public void onFailure(HttpException error, String message) {
		ToastUtils.showToast(resetView.activity, "网络连接失败");
		DialogUtils.dismissProgress();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject json = new JSONObject((String) responseInfo.result);
			if ("200".equals(JsonHelper.getString(json, "code"))) {
				// The countdown starts only on success, so after a failed request the get-code
				// text stays tappable for a retry.
				resetView.startCountdown();
				ToastUtils.showToast(resetView.activity, "验证码已发送到您的手机,请查收");
			} else {
				String msg = JsonHelper.getString(json, "msg");
				if (!StringUtils.isEmpty(msg)) {
					resetView.errorText.setText(msg);
					ToastUtils.showToast(resetView.activity, msg);
				} else {
					ToastUtils.showToast(resetView.activity, "验证码发送到失败,请稍候再试");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(resetView.activity, "验证码发送到失败,请稍候再试");
		} finally {
			DialogUtils.dismissProgress();
		}
	}
}
