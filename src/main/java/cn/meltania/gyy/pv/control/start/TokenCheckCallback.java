/*
 * Handles the reply to StartActivity's token check. A JSON reply whose "code" is "200" has its
 * root, class and student data copied into the "meltania" preferences and sets the activity's
 * tokenValid; any other code clears the stored preferences and the saved password. Network
 * failures only log and toast, and unparsable replies are only logged, so in both cases tokenValid
 * stays false and the start timer leads to login.
 */
package cn.meltania.gyy.pv.control.start;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class TokenCheckCallback extends RequestCallBack<String> {

	final StartActivity activity;

	TokenCheckCallback(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String message) {
		Logger.debug("StartActivity checktoken token验证失败", "retJson:");
		Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// One editor serves every branch and is committed in the finally block, so values put
		// before a failure are still written.
		SharedPreferences.Editor editor = activity.getSharedPreferences("meltania", Context.MODE_PRIVATE).edit();
		try {
			JSONObject retObj = new JSONObject(responseInfo.result);
			JSONObject retJson = retObj;

			Logger.debug("StartActivity checktoken", "retJson:" + retJson.toString());

			// A reply without "code", or a 200 reply lacking "root", "cla" or "base", throws
			// JSONException here or below and skips the remaining steps, including setting
			// tokenValid.
			String code = retJson.getString("code");
			if ("200".equals(code)) {
				Logger.debug("StartActivity checktoken token验证成功", "retJson:" + retJson.toString());

				JSONObject rootJson = retJson.getJSONObject("root");
				JSONObject classinfojson = rootJson.getJSONObject("cla");
				JSONObject studentinfojson = rootJson.getJSONObject("base");

				String deviceId = JsonHelper.getString(rootJson, "deviceId");

				editor.putString("classinfo", classinfojson.toString());
				editor.putString("studentinfo", studentinfojson.toString());
				editor.putString("nocount", JsonHelper.getString(rootJson, "notCount")); // 未读通知数量
				editor.putString("homework", JsonHelper.getString(rootJson, "homeWork")); // 作业
				editor.putString("attendance", JsonHelper.getString(rootJson, "attendance")); // 考勤
				editor.putString("classid", JsonHelper.getString(classinfojson, "classesId"));
				editor.putString("gradeid", JsonHelper.getString(classinfojson, "gradeId"));
				editor.putString("schoolid", JsonHelper.getString(classinfojson, "shoId"));
				// Overwrites the student id that StartActivity read before sending the request.
				editor.putString("studentid", JsonHelper.getString(studentinfojson, "stuid"));
				editor.putString("watch_device_id", deviceId);

				activity.tokenValid = true;

			} else {
				Logger.debug("StartActivity checktoken token验证失效", "retJson:" + retJson.toString());

				// clearPreferences acts on its own, while the password removal goes through this
				// editor and is written by the finally commit.
				MyApplication.clearPreferences(activity);
				editor.remove("password");
			}
		} catch (JSONException e) {
			Logger.debug("StartActivity checktoken token验证异常", "retJson:");
		} finally {
			editor.commit();
		}
	}

}
