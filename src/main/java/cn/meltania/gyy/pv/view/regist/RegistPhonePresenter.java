/*
 * Drives the phone step of registration. After bindViews, the send-code button calls
 * requestVerifyCode, and its SendCodeCallBack stores the server token in retStr and starts a 60 s
 * CountdownThread. The submit button calls submitRegistration, which checks the form locally and
 * then posts the token, the code and the hashed password. RegistPhoneHandler shows the countdown
 * labels and builds the next-step intent from this presenter's fields.
 */
package cn.meltania.gyy.pv.view.regist;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class RegistPhonePresenter implements TextWatcher {
    private EditText mobileEdit;
    Button sendCodeButton;
    private EditText verifyCodeEdit;
    private EditText pwdEdit;
    private EditText confirmPwdEdit;
    private Button submitButton;

    Activity activity = null;
    /**
     * pkey and classesId come from the launching intent, and the handler forwards them in the
     * next-step intent.
     */
    String pkey = null;
    /**
     * Token from a successful send-code reply, sent back with the registration. Null until then.
     */
    String retStr = null;
    String classesId = null;
    /**
     * The number from the last send-code click, which submitRegistration requires the field to
     * still match.
     */
    String mobile = null;
    /**
     * The plain password from the last submit, kept so the handler can put it in the next-step
     * intent.
     */
    String password = null;
    Handler handler = new RegistPhoneHandler(this);


    public RegistPhonePresenter(Activity activity) {
        this.activity = activity;
        this.pkey = activity.getIntent().getStringExtra("pkey");
        this.classesId = activity.getIntent().getStringExtra("classesId");
    }

    // 倒计时
    final void startCountdown() {
        // Disabling before the thread starts keeps a second click from starting a second countdown
        // before the first label arrives.
        sendCodeButton.setClickable(false);
        new CountdownThread(this).start();
    }

    final void requestVerifyCode() {
        // Stored before validation, so a rejected number also replaces the remembered one.
        mobile = mobileEdit.getEditableText().toString();
        if (!StringUtils.isMobile(mobile)) {
            ToastUtils.showToast(activity, "请输入正确的手机号");
            ViewUtils.focus(mobileEdit);
        } else {
            // 获取验证码
            Map params = new HashMap();
            params.put("classId", classesId);
            params.put("mobile", mobile);
            Logger.debug("reg getVcode", "mobile:" + mobile + ";classesId:" + classesId);
            // No progress dialog is shown for this request.
            RequestHelper.REQUEST_OBJ.post("http://admin.regservice.example/ws/json/userreg/regPhone", params,
                    new SendCodeCallBack(this));
        }
    }

    final void submitRegistration() {
        // 注册提交
        String mobile = mobileEdit.getEditableText().toString();
        password = pwdEdit.getEditableText().toString();
        String confirmPwd = confirmPwdEdit.getEditableText().toString();
        String verifyCode = verifyCodeEdit.getEditableText().toString();
        if (!StringUtils.isMobile(mobile)) {
            ToastUtils.showToast(activity, "请输入正确的手机号");
            ViewUtils.focus(mobileEdit);
        } else if (!mobile.equals(this.mobile)) {
            ToastUtils.showToast(activity, "修改手机号后请重新获取验证码");
            ViewUtils.focus(mobileEdit);
        } else if (StringUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
            ToastUtils.showToast(activity, "密码为6-16位");
            ViewUtils.focus(pwdEdit);
        } else if (!password.equals(confirmPwd)) {
            ToastUtils.showToast(activity, "两次输入的密码不一致");
            ViewUtils.focus(confirmPwdEdit);
        } else {
            Map params = new HashMap();
            params.put("retStr", retStr);
            params.put("authCode", verifyCode);
            // The password goes into the request only as its Md5Utils.md5 digest.
            params.put("pass", Md5Utils.md5(password));
            DialogUtils.showProgress(activity, "");
            RequestHelper.REQUEST_OBJ.post("http://admin.regservice.example/ws/json/userreg/regAuthCode", params,
                    new PatInfoSaveCallback(this));
        }
    }

    public void bindViews() {
        mobileEdit = (EditText) activity.findViewById(R.id.etMobile);
        sendCodeButton = (Button) activity.findViewById(R.id.btnVerifyCode);
        verifyCodeEdit = (EditText) activity.findViewById(R.id.etVerifyCode);
        pwdEdit = (EditText) activity.findViewById(R.id.etPwd);
        confirmPwdEdit = (EditText) activity.findViewById(R.id.etCfmPwd);
        submitButton = (Button) activity.findViewById(R.id.btnSubmit);

        mobileEdit.addTextChangedListener(this);
        pwdEdit.addTextChangedListener(this);
        confirmPwdEdit.addTextChangedListener(this);
        verifyCodeEdit.addTextChangedListener(this);
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
        submitButton.setOnClickListener(new RegistSubmitClickListener(this));

        ViewUtils.initEditText(mobileEdit);
        ViewUtils.initEditText(verifyCodeEdit);
        ViewUtils.initEditText(pwdEdit);
        ViewUtils.initEditText(confirmPwdEdit);
    }

    @Override
    public void afterTextChanged(Editable arg) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One watcher serves all four fields. It only recolours the submit button and never
        // disables it, so submitRegistration makes its own checks.
        if (StringUtils.isEmpty(mobileEdit.getEditableText().toString())
                || StringUtils.isEmpty(pwdEdit.getEditableText().toString())
                || StringUtils.isEmpty(confirmPwdEdit.getEditableText().toString())
                || StringUtils.isEmpty(verifyCodeEdit.getEditableText().toString())) {
            submitButton.setBackgroundResource(R.drawable.selector_dark_gray);
        } else {
            submitButton.setBackgroundResource(R.drawable.selector_green);
        }
    }
}
