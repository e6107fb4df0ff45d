/*
 * Re-checks the class code on every edit. Any change drops a previous verification and disables
 * submit. The verify button is enabled only for an all-digit code of at least eight characters.
 */
package cn.meltania.gyy.pv.control.setting;

import android.text.Editable;
import android.text.TextWatcher;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.StringUtils;

class ClassCodeTextWatcher implements TextWatcher {

    ClassCodeTextWatcher(StudentAddClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.verified = false;
        activity.classCodeInput.setBackgroundResource(R.drawable.edittext_normal_gray_radius);
        String classCode = activity.classCodeInput.getEditableText().toString();
        activity.verifyButton.setBackgroundResource(R.drawable.selector_gray_corner);
        // For example, "1234567" is too short and "1234567a" is not numeric, so both keep verify
        // disabled, while "12345678" or any longer digit string enables it.
        if (StringUtils.isEmpty(classCode) || classCode.length() < 8 || !StringUtils.isNumeric(classCode)) {
            activity.verifyButton.setClickable(false);
        } else {
            activity.verifyButton.setBackgroundResource(R.drawable.selector_blue_corner);
            activity.verifyButton.setClickable(true);
        }
        // Submit stays disabled until a new verification posts message 1.
        activity.submitButton.setBackgroundResource(R.drawable.selector_dark_gray);
        activity.submitButton.setClickable(false);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    final StudentAddClassActivity activity;
}
