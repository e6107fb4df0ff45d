/*
 * Final login step: on code 200 it stores the response's root as "relationShip" through
 * PrefsManager and sends message 0, which makes LoginHandler open the main screen. A failed
 * request or any other code only shows a toast.
 */
package cn.meltania.gyy.pv.control.login;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class RelationCallback extends RequestCallBack<String> {
	final UserInfoCallback userInfoCallback;

	RelationCallback(UserInfoCallback userInfoCallback) {
		this.userInfoCallback = userInfoCallback;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showToast(userInfoCallback.activity, "网络连接失败");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// An unparseable body becomes an empty object, whose missing code falls to the failure
		// toast.
		JSONObject rsp = JsonHelper.parseJsonObjectOrDefault(responseInfo.result,new JSONObject());
		String code = JsonHelper.getString(rsp,"code");
		if ("200".equals(code)) {
			PrefsManager.getInstance().putString(userInfoCallback.activity,"relationShip",JsonHelper.getObject(rsp,"root").toString());
			userInfoCallback.activity.loginHandler.sendEmptyMessage(0);
		} else {
			ToastUtils.showToast(userInfoCallback.activity, "获取信息失败");
		}
	}
}
