/*
 * Handles the reply to a result-page request. Any code other than 200 steps the page back, so the
 * next pull-up asks for the same page again. A 200 code passes the root object and its absurl to
 * parseResults, and a 301 code also sends the user to login. The progress dialog closes on failure
 * and, through finally, after every reply.
 */
package cn.meltania.gyy.pv.control.notice.search;

import android.content.Intent;

import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SearchResultCallback extends RequestCallBack {

	final SearchPresenter presenter;

	SearchResultCallback(SearchPresenter searchPresenter) {
		this.presenter = searchPresenter;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		DialogUtils.dismissProgress();
		// A network failure also steps back, keeping pageNo on the last page that loaded.
		presenter.model.previousPage();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String responseStr = (String) responseInfo.result;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseStr);
			String resultCode = jsonObject.getString("code");
			if (!"200".equals(resultCode)) {
				presenter.model.previousPage();
			}
			if ("200".equals(resultCode)) {
				jsonObject = jsonObject.getJSONObject("root");
				String absurl = JsonHelper.getString(jsonObject, "absurl");
				presenter.parseResults(jsonObject, absurl);
			} else if ("301".equals(resultCode)) {
				ToastUtils.showToast(presenter.activity, "登录信息已过期，请重新登录");
				presenter.activity.startActivity(new Intent(presenter.activity,
						LoginActivity.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			DialogUtils.dismissProgress();
		}
	}
}
