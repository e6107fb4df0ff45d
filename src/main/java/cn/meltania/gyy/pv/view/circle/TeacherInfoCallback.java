/*
 * Handles the teacher-info reply that starts the screen's loading chain: duty names go into the
 * presenter's dutyList and message 2 draws them, then the posts request follows. Every branch that
 * ends the chain closes the progress dialog; the branch that continues leaves the dialog for
 * DynamicListCallback to close.
 */
package cn.meltania.gyy.pv.view.circle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TeacherInfoCallback extends RequestCallBack {

	final PersonalHubPresenter presenter;

	TeacherInfoCallback(PersonalHubPresenter personCirclePresenter) {
		this.presenter = personCirclePresenter;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showToast(presenter.activity, "链接已断开，请联系管理员");
		DialogUtils.dismissProgress();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String result = (String) responseInfo.result;
		try {
			JSONObject resultObject = new JSONObject(result);
			// getString throws when code is missing, which lands in the JSONException branch.
			String code = resultObject.getString("code");
			if ("200".equals(code)) {
				if (!resultObject.isNull("root")) {
					JSONObject root = resultObject.getJSONObject("root");
					JSONArray duties = root.getJSONArray("duty");
					// Message 2 is sent only when at least one duty was read; posts are requested
					// either way.
					if (duties.length() > 0) {
						for (int i = 0; i < duties.length(); i++) {
							JSONObject duty = duties.getJSONObject(i);
							String dutyName = JsonHelper.getString(duty, "dutyName");
							presenter.dutyList.add(dutyName);
						}

						presenter.handler.sendEmptyMessage(2);
					}

					presenter.requestDynamicList();
				} else {
					DialogUtils.dismissProgress();
				}
			} else if ("301".equals(code)) {
				ToastUtils.showToast(presenter.activity, "登录信息过期，请重新登录");
				DialogUtils.dismissProgress();
			} else {
				ToastUtils.showToast(presenter.activity, "获取老师职务失败，错误码:" + code);
				DialogUtils.dismissProgress();
			}

		} catch (JSONException e) {
			ToastUtils.showToast(presenter.activity, "获取教师职务信息出现异常");
			DialogUtils.dismissProgress();
		}
	}
}
