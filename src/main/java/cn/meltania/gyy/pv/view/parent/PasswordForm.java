/*
 * Drives the change-password screen: binds old, new and confirm fields and a submit button, and on
 * submit through PasswordSubmitListener validates input and posts MD5 digests of the old and new
 * passwords with the saved token. The typed old password is first compared with the DesCipher
 * value saved under "password", which PasswordChangeCallback replaces on success and removes on a
 * "203" reply.
 */
package cn.meltania.gyy.pv.view.parent;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.DesCipher;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;
import cn.meltania.gyy.pv.net.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码修改表单
 */
public class PasswordForm {
	Activity activity = null;

	/**
	 * Package-visible because PasswordChangeCallback marks this field on "203" and reads
	 * newPassEdit's text to save it.
	 */
	EditText oldPassEdit = null;
	EditText newPassEdit = null;
	private EditText confirmPassEdit = null;
	private Button submitButton = null;

	public PasswordForm(Activity activity) {
		this.activity = activity;

		initViews();
	}

	private void initViews() {
		this.oldPassEdit = ((EditText) this.activity
				.findViewById(R.id.et_pwd_old));
		this.newPassEdit = ((EditText) this.activity
				.findViewById(R.id.et_pwd_new));
		this.confirmPassEdit = ((EditText) this.activity
				.findViewById(R.id.et_pwd_confirm));
		this.submitButton = ((Button) this.activity
				.findViewById(R.id.btn_pwd_mod));

		this.submitButton.setOnClickListener(new PasswordSubmitListener(this));

		ViewUtils.enableClear(this.oldPassEdit);
		ViewUtils.enableClear(this.newPassEdit);
		ViewUtils.enableClear(this.confirmPassEdit);
	}

	/**
	 * 修改密码操作
	 */
	final void changePassword() {
		String oldPass = this.oldPassEdit.getEditableText().toString();
		String newPass = this.newPassEdit.getEditableText().toString();
		String rePass = this.confirmPassEdit.getEditableText().toString();

		// The local check compares the saved value with a fresh encryption of the typed text, so
		// it assumes DesCipher.encrypt gives the same output for the same input.
		DesCipher cipher = new DesCipher();
		String oldCipher = PrefsManager.getInstance().getString(this.activity,
				"password");

		// 在APP做一次验证
		if ((!StringUtils.isBlank(oldCipher) && (!oldCipher.equals(cipher
				.encrypt(oldPass))))) {
			ToastUtils.showToast(this.activity, "原密码输入错误");
			ViewUtils.markError(this.oldPassEdit);
			return;
		}

		// Length is checked before blankness, so an empty new password already fails here at
		// length 0; "abc" (3) and 17 characters fail, 6 and 16 pass.
		if ((newPass.length() < 6) || (newPass.length() > 16)) {
			ToastUtils.showToast(this.activity, "密码长度介于6~16位之间");
			ViewUtils.markError(this.newPassEdit);
			return;
		}

		// 验证信息是否完整
		if (StringUtils.isBlank(newPass) || StringUtils.isBlank(rePass)) {
			// Since an empty new password was caught above, this mainly catches an empty confirm
			// field.
			ToastUtils.showToast(this.activity, "输入信息不全");
			ViewUtils.markError(this.confirmPassEdit);
			return;
		}

		// 验证密码是否一致
		if (!newPass.equals(rePass)) {
			ToastUtils.showToast(this.activity, "两次密码不一致");
			ViewUtils.markError(this.confirmPassEdit);
			return;
		}
		
		// 没问题了,就发起密码修改请求
		String token = PrefsManager.getInstance().getString(this.activity,
				"token");

		Map params = new HashMap();
		// Only MD5 digests of the passwords are sent, not the typed text.
		params.put("oldPass", Md5Utils.md5(oldPass));
		params.put("newPass", Md5Utils.md5(newPass));

		RequestHelper.REQUEST_OBJ.postWithToken(
				"http://admin.homeschool.example/ws/json/user/updateSelfpass",
				token, params, new PasswordChangeCallback(this));
	}
}
