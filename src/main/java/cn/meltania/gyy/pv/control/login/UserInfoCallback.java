/*
 * Handles the student-info reply requested by fetchUserInfo. On code 200 it parses root and then
 * its cla and base entries, and saves student, class and counter fields in the "meltania"
 * preferences. It then requests relation data, handled by RelationCallback. A failed request or a
 * non-200 code closes the progress dialog and shows a toast.
 */
package cn.meltania.gyy.pv.control.login;

import android.content.SharedPreferences;
import android.widget.Toast;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class UserInfoCallback extends RequestCallBack<String> {
	final LoginActivity activity;

	UserInfoCallback(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		DialogUtils.dismissProgress();
		Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("meltania", 0).edit();
		JSONObject o = JsonHelper.parseJsonObjectOrDefault(responseInfo.result, new JSONObject());
		String code = JsonHelper.getString(o, "code");

		if ("200".equals(code)) {
			// root, cla and base are each read as strings and parsed again, with an empty object
			// as the default.
			JSONObject root = JsonHelper.parseJsonObjectOrDefault(JsonHelper.getString(o, "root"), new JSONObject());
			String clString = JsonHelper.getString(root, "cla");
			String bString = JsonHelper.getString(root, "base");
			JSONObject cl = JsonHelper.parseJsonObjectOrDefault(clString, new JSONObject());
			JSONObject base = JsonHelper.parseJsonObjectOrDefault(bString, new JSONObject());
			if (root != null && cl != null && base != null) {
				editor.putString("nocount", JsonHelper.getString(root, "notCount"));
				editor.putString("homework", JsonHelper.getString(root, "homeWork"));
				editor.putString("attendance", JsonHelper.getString(root, "attendance"));
				editor.putString("watch_device_id", JsonHelper.getString(root, "deviceId"));
				editor.putString("studentinfo", base.toString());
				// This student id is what LoginCallback reads to choose the default student on the
				// next login.
				editor.putString("studentid", JsonHelper.getString(base, "stuid"));
				editor.putString("classinfo", cl.toString());
				editor.putString("classid", JsonHelper.getString(cl, "classesId"));
				editor.putString("gradeid", JsonHelper.getString(cl, "gradeId"));
				editor.putString("schoolid", JsonHelper.getString(cl, "shoId"));
				editor.putString("areaCode", JsonHelper.getString(cl, "areaCode"));
				// The relation request is sent before the commit, and RelationCallback's message 0
				// later opens the main screen.
				activity.sendRequest("4", new RelationCallback(this));
				editor.commit();
				DialogUtils.dismissProgress();
			} else {
				ToastUtils.showToast(activity, "该用户信息不全！");
			}
		} else {
			DialogUtils.dismissProgress();
			ToastUtils.showToast(activity, "获取信息失败");
		}
	}
}
