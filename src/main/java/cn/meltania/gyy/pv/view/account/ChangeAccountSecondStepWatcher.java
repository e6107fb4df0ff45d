/*
 * Makes the user re-enter the stored username and password before the third step of the account
 * change. The constructor reads both values from PrefsManager once. setupViews binds the fields,
 * installs a SecondStepClickListener and registers this object as text watcher on both inputs.
 * Each edit recolours the submit button using the same checks, while a click runs
 * validateAndProceed. On failure, validateAndProceed shows a toast and marks the offending field.
 */
package cn.meltania.gyy.pv.view.account;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.account.ChangeAccountThirdStepActivity;
import cn.meltania.gyy.pv.util.DesCipher;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;

public class ChangeAccountSecondStepWatcher implements TextWatcher {

    Activity activity = null;
    private EditText oldAccountEdit;
    private EditText oldPwdEdit;
    private Button submitButton;

    /**
     * Cached at construction, so preference changes made later are not seen by this instance.
     */
    String username = null;
    String password = null;

    public ChangeAccountSecondStepWatcher(Activity activity) {
        this.activity = activity;
        this.username = PrefsManager.getInstance().getString(this.activity, "username");
        this.password = PrefsManager.getInstance().getString(this.activity, "password");
    }

    /**
     * 验证输入值,通过验证则进入下一步
     */
    final void validateAndProceed() {
        // The account must look like a mobile number and also equal the stored username exactly;
        // if either test fails, only the account field is flagged and the password is not
        // examined.
        String oldAccount = oldAccountEdit.getEditableText().toString();
        String oldPwd = oldPwdEdit.getEditableText().toString();
        // 验证手机号,密码是否正确
        if (StringUtils.isMobile(oldAccount) && username.equals(oldAccount)) {
            // An empty password is rejected before encryption. Otherwise the typed text goes
            // through DesCipher.encrypt and is compared with the stored password string, so the
            // stored value must already be in that encrypted form.
            if (StringUtils.isEmpty(oldPwd) || !password.equals(new DesCipher().encrypt(oldPwd))) {
                ToastUtils.showToast(activity, "请输入正确的密码");
                ViewUtils.markError(oldPwdEdit);
            } else {
                // 进入下一步
                activity.startActivity(new Intent(activity, ChangeAccountThirdStepActivity.class));
                activity.finish();
            }

        } else {
            ToastUtils.showToast(activity, "请输入正确的手机号");
            ViewUtils.markError(oldAccountEdit);
        }
    }

    /**
     * 初始化控件
     */
    public void setupViews() {
        oldAccountEdit = (EditText) activity.findViewById(R.id.etOldAccount);
        oldPwdEdit = (EditText) activity.findViewById(R.id.etOldPwd);
        submitButton = (Button) activity.findViewById(R.id.btnSubmit);

        // 添加OnClickListener
        submitButton.setOnClickListener(new SecondStepClickListener(this));
        // 添加TextWatcher
        oldAccountEdit.addTextChangedListener(this);
        oldPwdEdit.addTextChangedListener(this);
        // 初始化editText
        ViewUtils.initBackground(oldAccountEdit, R.drawable.edittext_normal_gray_radius);
        ViewUtils.initBackground(oldPwdEdit, R.drawable.edittext_normal_gray_radius);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Repeats the account and password checks on every change to either field, so the button
        // turns green only when both would pass; the click still validates on its own.
        if (StringUtils.isMobile(oldAccountEdit.getEditableText().toString())
                && username.equals(oldAccountEdit.getEditableText().toString())
                && password.equals(new DesCipher().encrypt(oldPwdEdit.getEditableText().toString()))) {
            submitButton.setBackgroundResource(R.drawable.selector_green);
        } else {
            submitButton.setBackgroundResource(R.drawable.selector_dark_gray);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
