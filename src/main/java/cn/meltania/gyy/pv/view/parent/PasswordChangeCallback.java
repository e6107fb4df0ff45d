/*
 * Handles the server reply to the password change posted by PasswordForm.changePassword, branching
 * on the JSON "code" string. On "200" it toasts, saves the DesCipher-encrypted new password under
 * "password" in the app's shared preferences and finishes the activity; on "203" it marks the
 * old-password field and removes that saved value. Any other code toasts the server's "msg", and a
 * network or JSON failure toasts an error message.
 */
package cn.meltania.gyy.pv.view.parent;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import cn.meltania.gyy.pv.util.DesCipher;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码修改回调函数
 */
class PasswordChangeCallback extends RequestCallBack {
	final PasswordForm passwordForm;

	/**
	 * 构造函数注入依赖的父对象
	 */
	PasswordChangeCallback(PasswordForm passwordForm) {
		this.passwordForm = passwordForm;
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		ToastUtils.showToast(this.passwordForm.activity, "网络连接失败");
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject json = new JSONObject((String) responseInfo.result);
			String code_html = JsonHelper.getString(json, "code");

			if ("200".equals(code_html)) {// 修改成功
				ToastUtils.showToast(this.passwordForm.activity, "操作成功");

				// 更新原密码
				SharedPreferences share = this.passwordForm.activity
						.getSharedPreferences("meltania", 0);
				SharedPreferences.Editor editor = share.edit();
				DesCipher cipher = new DesCipher();
				// The new password is read from the form's field at reply time; the saved value is
				// what changePassword later compares a typed old password against.
				String status = cipher.encrypt(this.passwordForm.newPassEdit
						.getEditableText().toString());
				editor.putString("password", status);
				// commit writes synchronously, so the saved value is in place before the activity
				// finishes.
				editor.commit();

				this.passwordForm.activity.finish();
			}// 原密码错误
			else if ("203".equals(code_html)) {
				ToastUtils.showToast(this.passwordForm.activity, "原密码输入错误,请重新操作");
				ViewUtils.markError(this.passwordForm.oldPassEdit);
				SharedPreferences share = this.passwordForm.activity.getSharedPreferences(
						"meltania", 0);
				SharedPreferences.Editor editor = share.edit();
				// With the saved value removed, changePassword skips its local old-password check
				// until a new value is saved, leaving the server to judge.
				editor.remove("password");
				editor.commit();
			} else {
				ToastUtils.showToast(this.passwordForm.activity, "修改出错:"
						+ JsonHelper.getString(json, "msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(this.passwordForm.activity, "修改出错");
		}
	}
}
