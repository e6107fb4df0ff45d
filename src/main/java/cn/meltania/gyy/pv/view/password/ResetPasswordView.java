/*
 * Drives the password-reset screen: binds the activity's fields and wires the get-code text and
 * submit button to listener classes that call back into this view. Requesting a code runs
 * confirmMobile, the tip dialog, requestVerifyCode and SendCodeCallback, which on success calls
 * startCountdown. Submitting runs resetPassword's checks and then ResetPasswordCallback. The
 * package-private fields are read and changed directly by those helper classes.
 */
package cn.meltania.gyy.pv.view.password;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 重设密码界面
 * 
 */
@SuppressLint("HandlerLeak")
public class ResetPasswordView {
	Activity activity;
	
	TextView errorText = null;
	
	private EditText mobileEdit = null;
	
	EditText verifyCodeEdit = null;
	
	private EditText newPasswordEdit = null;
	
	private EditText confirmPasswordEdit = null;
	
	private Button submitButton = null;
	
	TextView getCodeText = null;
	
	/**
	 * Built together with the view, so it uses the Looper of the thread that constructs the view;
	 * CountdownThread posts to it.
	 */
	Handler handler = new CountdownHandler(this);

	public ResetPasswordView(Activity activity) {
		this.activity = activity;
		// The ids must exist in the activity's current layout, or these fields are null and later
		// calls fail.
		bindViews();
	}

	private void bindViews() {
		errorText = (TextView) activity.findViewById(R.id.tvErr);
		mobileEdit = (EditText) activity.findViewById(R.id.etMobile);
		verifyCodeEdit = (EditText) activity.findViewById(R.id.etVerfiCode);
		newPasswordEdit = (EditText) activity.findViewById(R.id.etNewPwd);
		confirmPasswordEdit = (EditText) activity.findViewById(R.id.etNewCfmPwd);
		submitButton = (Button) activity.findViewById(R.id.btnSubmit);
		getCodeText = (TextView) activity.findViewById(R.id.tvGetCode);

		ViewUtils.initEditText(mobileEdit);
		ViewUtils.initEditText(verifyCodeEdit);
		ViewUtils.initEditText(newPasswordEdit);
		ViewUtils.initEditText(confirmPasswordEdit);
		
		getCodeText.setOnClickListener(new SendCodeClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}
	
	/**
	 * 确认手机号
	 */
	final void confirmMobile() {
		String mobile = mobileEdit.getEditableText()
				.toString();
		// Only a number accepted by StringUtils.isMobile reaches the confirm dialog, whose confirm
		// button leads on to requestVerifyCode.
		if (StringUtils.isMobile(mobile)) {
			errorText.setText("");
			String content = "账号[" + mobile + "]是否正确?";
			DialogUtils.showTip(activity, "提示", content, "确定", "取消", new ConfirmMobileListener(this));
		} else {
			ViewUtils.markError(mobileEdit);
			ToastUtils.showToast(activity, "手机号格式有误！");
		}
	}
	
	/**
	 * 开始倒数等待
	 */
	final void startCountdown() {
		// Disabled at once, before the thread's first message arrives, so a second tap can't start
		// a second countdown.
		getCodeText.setClickable(false);
		new CountdownThread(this).start();// 开启线程
	}
	
	/**
	 * 请求发送验证码
	 */
	final void requestVerifyCode() {
		DialogUtils.showProgress(activity, "");
		
		// The stored token goes with the request; SendCodeCallback receives the reply and closes
		// the progress dialog.
		String token = PrefsManager.getInstance().getString(activity, "token");
		Map<String, String> params = new HashMap<String, String>();
		String mobile = mobileEdit.getEditableText().toString();
		params.put("userType", "4");
		params.put("mobile", mobile);
		RequestHelper.REQUEST_OBJ.postWithToken("http://admin.parentapp.example/ws/json/user/findPass",
				token, params, new SendCodeCallback(this));
	}
	
	/**
	 * 重设密码
	 */
	final void resetPassword() {
		String newPassword = newPasswordEdit.getEditableText().toString();
		String confirmPassword = confirmPasswordEdit.getEditableText().toString();
		String mobile = mobileEdit.getEditableText().toString();
		String verifyCode = verifyCodeEdit.getEditableText().toString();
		
		// Checks stop at the first failure, marking that field and showing one toast; here the
		// mobile number is only checked for emptiness, not format.
		if (StringUtils.isEmpty(mobile)) {
			ViewUtils.markError(mobileEdit);
			ToastUtils.showToast(activity, "手机号格式有误！");
		} else if (StringUtils.isEmpty(verifyCode)) {
			ViewUtils.markError(verifyCodeEdit);
			ToastUtils.showToast(activity, "验证码不正确，请重新输入！");
		} else if (StringUtils.isEmpty(newPassword)) {
			ViewUtils.markError(newPasswordEdit);
			ToastUtils.showToast(activity, "请输入密码！");
		} else if (StringUtils.isEmpty(newPassword) || !newPassword.equals(confirmPassword)) {
			ViewUtils.markError(confirmPasswordEdit);
			ToastUtils.showToast(activity, "两次输入的密码不一致！");
		} else {
			DialogUtils.showProgress(activity, "");
			String token = PrefsManager.getInstance().getString(activity, "token");
			Map<String, String> params = new HashMap<String, String>();
			params.put("userType", "4");
			params.put("mobile", mobile);
			params.put("phoneAuthCode", verifyCode);
			// The server gets the MD5 hash of the new password, and the verify code goes as
			// phoneAuthCode; ResetPasswordCallback closes the progress dialog.
			params.put("pass", Md5Utils.md5(newPasswordEdit.getEditableText().toString()));
			RequestHelper.REQUEST_OBJ.postWithToken("http://admin.parentapp.example/ws/json/user/updatePass",
					token, params, new ResetPasswordCallback(this));
		}
	}

}
