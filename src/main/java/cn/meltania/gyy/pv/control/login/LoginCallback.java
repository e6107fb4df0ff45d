/*
 * Handles the login response. On code 200 it saves the account data in the "meltania" preferences.
 * If the account has no students it sends message 1; otherwise it picks a student and asks the
 * activity to fetch that student's info. Codes 203, 207, any other code and parse errors each show
 * a toast and close the progress dialog. The editor is committed in finally, so fields written
 * before an exception are still saved.
 */
package cn.meltania.gyy.pv.control.login;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cn.meltania.gyy.pv.util.DesCipher;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginCallback extends RequestCallBack<String> {

	final LoginActivity activity;
	private final String username;
	/**
	 * Held in plain form only so it can be saved DES-encrypted after a 200 reply.
	 */
	private final String password;

	LoginCallback(LoginActivity activity, String username, String password) {
		super();
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(activity, "网络连接已断开", Toast.LENGTH_SHORT).show();
		DialogUtils.dismissProgress();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("meltania", 0).edit();
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			String code = json.getString("code");
			if ("200".equals(code)) {
				JSONObject joRoot = json.getJSONObject("root");
				JSONArray jaStudents = joRoot.getJSONArray("students");
				JSONObject joBase = joRoot.getJSONObject("base");
				editor.putString("username", username);
				editor.putString("password", new DesCipher().encrypt(password));
				editor.putString("students", jaStudents.toString());
				editor.putString("token", JsonHelper.getString(joRoot, "token"));
				editor.putString("parentinfo", joBase.toString());
				editor.putString("parent_contact_info", JsonHelper.getString(joRoot, "contact"));
				editor.putString("parent_id", JsonHelper.getString(joBase, "patid"));
				if (jaStudents.length() == 0) {
					DialogUtils.dismissProgress();
					// Message 1 makes LoginHandler open the add-student flow. The return skips the
					// student lookup, but finally still commits.
					activity.loginHandler.sendEmptyMessage(1);
					return;
				} else {
					// Defaults to the first student. The loop replaces it with the student whose
					// stuid equals the saved "studentid", and if several match, the last one wins.
					JSONObject jsonObject = jaStudents.getJSONObject(0);
					String lastLoginStudentId = PrefsManager.getInstance().getString(activity.getBaseContext(), "studentid");
					for (int i = 0; i < jaStudents.length(); i++) {
						if (lastLoginStudentId.equals(JsonHelper.getString(jaStudents.getJSONObject(i), "stuid"))) {
							jsonObject = jaStudents.getJSONObject(i);
						}
					}
					editor.putString("student_rel", JsonHelper.getString(jsonObject, "relationType"));
					editor.putString("isFirstGuardian", JsonHelper.getString(jsonObject, "isFirstGuardian"));
					Log.d("LoginActivity", "stuid:" + jsonObject.getString("stuid"));
					// The progress dialog stays open here; UserInfoCallback dismisses it.
					activity.fetchUserInfo(jsonObject.getString("stuid"), joRoot.getString("token"));
				}
			} else if ("203".equals(code)) {
				Toast.makeText(activity, "手机号或密码错误", Toast.LENGTH_SHORT).show();
				DialogUtils.dismissProgress();
			} else if ("207".equals(code)) {
				Toast.makeText(activity, "你输入的该手机号不存在", Toast.LENGTH_SHORT).show();
				DialogUtils.dismissProgress();
			} else {
				Toast.makeText(activity, "连接异常", Toast.LENGTH_SHORT).show();
				DialogUtils.dismissProgress();
			}
		} catch (Exception e) {
			// Any JSON error, including a missing code, root, students or base, ends up here.
			Toast.makeText(activity, "登录出错", Toast.LENGTH_SHORT).show();
			DialogUtils.dismissProgress();
		} finally {
			editor.commit();
		}
	}
}
