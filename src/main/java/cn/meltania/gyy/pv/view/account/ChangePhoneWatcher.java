/*
 * Drives the change-phone screen: first a verification code is requested for a new number, then
 * the number is submitted with that code. setupViews wires GetCodeClickListener to requestCode and
 * PhoneSubmitClickListener to submitPhone. Both methods post with the stored token and open a
 * progress dialog that their callbacks dismiss. A successful code request locks the mobile field
 * and calls startCountdown. startCountdown runs a CountdownThread that posts ticks to the handler
 * held here. The fields are package-visible because those helper classes read them directly.
 */
package cn.meltania.gyy.pv.view.account;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneWatcher implements TextWatcher {

    Activity activity = null;

    EditText mobileEdit;

    // 倒计时
    TextView getCodeView;

    /**
     * A Handler created this way binds to the current thread's looper, so this watcher has to be
     * built on the UI thread for countdown messages to touch views safely.
     */
    Handler handler = new CountdownHandler(this);

    private EditText codeEdit;
    private Button submitButton;

    public ChangePhoneWatcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * 开始倒计时
     */
    final void startCountdown() {
        // Disabled immediately, not only by the first tick message, so a quick second click cannot
        // start a parallel countdown.
        getCodeView.setClickable(false);
        new CountdownThread(this).start();
    }

    final void requestCode() {
        String mobile = mobileEdit.getEditableText().toString();
        String token = PrefsManager.getInstance().getString(activity, "token");
        // Only the number's format is checked; an invalid number sends no request and opens no
        // dialog.
        if (!StringUtils.isMobile(mobile)) {
            ToastUtils.showToast(activity, "请输入正确的手机号");
            ViewUtils.markError(mobileEdit);
        } else {
            DialogUtils.showProgress(activity, "");
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", mobile);

            RequestHelper.REQUEST_OBJ.postWithToken("http://admin.service.example/ws/json/user/updatePhoneAuth", token, params,
                    new GetCodeCallBack(this));
        }
    }

    final void submitPhone() {
        String mobile = mobileEdit.getEditableText().toString();
        String vcode = codeEdit.getEditableText().toString();

        // The number is checked first, then the code only for emptiness; whether the code is
        // correct is decided by the server's reply.
        if (!StringUtils.isMobile(mobile)) {
            ToastUtils.showToast(activity, "请输入正确的手机号");
            ViewUtils.markError(mobileEdit);
        } else if (StringUtils.isEmpty(vcode)) {
            ToastUtils.showToast(activity, "请输入验证码");
            ViewUtils.markError(codeEdit);
        } else {
            DialogUtils.showProgress(activity, "");
            String token = PrefsManager.getInstance().getString(activity, "token");
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("phoneAuthCode", vcode);
            // The callback gets the submitted number so that, on success, it can store that number
            // as the new username.
            RequestHelper.REQUEST_OBJ.postWithToken("http://admin.service.example/ws/json/user/updatePhone", token, params,
                    new UpdatePhoneCallBack(this, mobile));
        }
    }

    /**
     * 初始化控件
     */
    public void setupViews() {
        mobileEdit = (EditText) activity.findViewById(R.id.etMobile);
        getCodeView = (TextView) activity.findViewById(R.id.tvGetCode);
        codeEdit = (EditText) activity.findViewById(R.id.etVCode);
        submitButton = (Button) activity.findViewById(R.id.btnSubmit);

        submitButton.setOnClickListener(new PhoneSubmitClickListener(this));
        getCodeView.setOnClickListener(new GetCodeClickListener(this));

        mobileEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);

        ViewUtils.initBackground(mobileEdit, R.drawable.edittext_normal_gray_radius);
        ViewUtils.initBackground(codeEdit, R.drawable.edittext_normal_gray_radius);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness decides the colour, so green means both fields have text, not that the
        // number is valid.
        if (StringUtils.isEmpty(mobileEdit.getEditableText().toString())
                || StringUtils.isEmpty(codeEdit.getEditableText().toString())) {
            submitButton.setBackgroundResource(R.drawable.selector_dark_gray);
        } else {
            submitButton.setBackgroundResource(R.drawable.selector_green);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
