/*
 * Handles the reply to the hot-word request. A 200 code stores the root array in the model and
 * posts message 0, so the presenter's handler builds the hot-word buttons. A 301 code sends the
 * user to the login screen, and other codes do nothing. The progress dialog closes on failure and,
 * through finally, on every success path.
 */
package cn.meltania.gyy.pv.control.notice.search;

import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class HotWordCallback extends RequestCallBack {

	final SearchPresenter presenter;

	HotWordCallback(SearchPresenter searchPresenter) {
		this.presenter = searchPresenter;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		// Failure only informs the user, and no retry is made.
		ToastUtils.showToast(presenter.activity, "热词获取失败，请联系客服");
		DialogUtils.dismissProgress();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String responseStr = (String) responseInfo.result;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseStr);
			String resultCode = jsonObject.getString("code");
			if ("200".equals(resultCode)) {
				presenter.model.setResult(jsonObject.getJSONArray("root"));
				presenter.handler.sendEmptyMessage(0);
			} else if ("301".equals(resultCode)) {
				ToastUtils.showToast(presenter.activity, "登录信息已过期，请重新登录");
				presenter.activity.startActivity(new Intent(presenter.activity,
						LoginActivity.class));
			}
		} catch (Exception e) {
		} finally {
			DialogUtils.dismissProgress();
		}
	}

}
