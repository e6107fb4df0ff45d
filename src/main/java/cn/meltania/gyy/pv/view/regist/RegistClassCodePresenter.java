/*
 * Drives the class-code step of registration, and bindViews must run before anything else. The
 * verify button calls checkClassCode to send the code to the server. ClassCodeCheckCallBack and
 * ClassCodeHandler then set verified and checkedClassCode and fill or hide the class details.
 * Every edit resets verified. nextStep moves on only when the code is verified and the field still
 * matches the checked code, and step picks where it goes.
 */
package cn.meltania.gyy.pv.view.regist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.regist.RegistFirstStepActivity;
import cn.meltania.gyy.pv.control.regist.RegistSecondStepActivity;
import cn.meltania.gyy.pv.control.regist.RegistThirdStepActivity;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The package-private fields are the ones the check callback, the handler and the click listeners
 * read or write.
 */
@SuppressLint("HandlerLeak")
public class RegistClassCodePresenter implements TextWatcher {
    private EditText classCodeEdit;
    private Button verifyButton;
    Button submitButton;

    RegistFirstStepActivity activity = null;
    RelativeLayout infoLayout = null;
    TextView areaText = null;
    TextView schoolText = null;
    TextView classText = null;
    TextView promptText = null;
    /**
     * Set true only by a successful check reply. Reset by every text change and by a code mismatch
     * in nextStep.
     */
    boolean verified = false;
    /**
     * Picks the nextStep target: 1 opens the third step for adding a student, 2 returns the class
     * as a JSON result, and any other value opens the second step.
     */
    int step = 0;
    /**
     * The three ids are filled only from a successful reply, and nextStep passes them on.
     */
    private String classesId = null;
    private String schoolId = null;
    private String gradeId = null;
    /**
     * Null until the first successful check. nextStep compares the current field text with it.
     */
    String checkedClassCode = null;
    /**
     * Created together with the presenter, so it runs on the looper of the thread that constructs
     * this presenter.
     */
    Handler handler = new ClassCodeHandler(this);


    public RegistClassCodePresenter(RegistFirstStepActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    /**
     * Reads the ids and display names from the reply's "root" object. The school id comes from the
     * "shoId" key.
     */
    final void fillClassInfo(JSONObject data) {
        classesId = JsonHelper.getString(data, "classesId");
        schoolId = JsonHelper.getString(data, "shoId");
        gradeId = JsonHelper.getString(data, "gradeId");

        areaText.setText(JsonHelper.getString(data, "areaName"));
        schoolText.setText(JsonHelper.getString(data, "schoolName"));
        classText.setText(JsonHelper.getString(data, "className"));
    }

    final void checkClassCode() {
        final String classCode = classCodeEdit.getEditableText().toString();
        // An empty field only shows a toast and refocuses, and no request is sent.
        if (StringUtils.isEmpty(classCode)) {
            ToastUtils.showToast(activity, "请填写班级编号");
            ViewUtils.focus(classCodeEdit);
        } else {
            Map params = new HashMap();
            params.put("cIdNo", classCode);
            Logger.debug("reg arg", params.toString());
            // ClassCodeCheckCallBack closes this dialog on both failure and success.
            DialogUtils.showProgress(activity, "");
            RequestHelper.REQUEST_OBJ.get("http://admin.regservice.example/ws/json/userreg/getClassById", params,
                    new ClassCodeCheckCallBack(this, classCode));
        }
    }

    public void bindViews() {
        classCodeEdit = (EditText) activity.findViewById(R.id.et_classcode);
        infoLayout = (RelativeLayout) activity.findViewById(R.id.rlInfo);
        areaText = (TextView) activity.findViewById(R.id.tvArea);
        schoolText = (TextView) activity.findViewById(R.id.tvSchooll);
        classText = (TextView) activity.findViewById(R.id.tvClass);
        promptText = (TextView) activity.findViewById(R.id.tvPrompt);
        verifyButton = (Button) activity.findViewById(R.id.btn_verify);
        submitButton = (Button) activity.findViewById(R.id.btnSubmit);
        // In step 2 the submit button's label is replaced, because that step ends the screen with
        // a result.
        if (step == 2) {
            submitButton.setText("完成");
        }

        classCodeEdit.addTextChangedListener(this);
        verifyButton.setOnClickListener(new ClassCodeVerifyClickListener(this));
        submitButton.setOnClickListener(new ClassCodeSubmitClickListener(this));
        ViewUtils.initEditText(classCodeEdit);
    }

    @Override
    public void afterTextChanged(Editable arg) {
    }

    public void nextStep() {
        if (!verified) {
            ToastUtils.showToast(activity, "请先验证班级编号");
        } else {
            String classCode = classCodeEdit.getEditableText().toString();
            // An empty checkedClassCode also passes, so only a stored code that differs from the
            // field leads to the reset branch.
            if (StringUtils.isEmpty(checkedClassCode) || checkedClassCode.equals(classCode)) {
                if (step == 1) {
                    Intent i = new Intent(activity, RegistThirdStepActivity.class);
                    i.putExtra("isAddStu", true);
                    i.putExtra("classesId", classesId);
                    activity.startActivity(i);
                } else if (step == 2) {
                    // The result carries the displayed school and class names together with the
                    // three ids from the reply.
                    JSONObject json = new JSONObject();
                    JsonHelper.putValue(json, "schoolName", schoolText.getText().toString());
                    JsonHelper.putValue(json, "className", classText.getText().toString());
                    JsonHelper.putValue(json, "classId", classesId);
                    JsonHelper.putValue(json, "gradeId", gradeId);
                    JsonHelper.putValue(json, "schoolId", schoolId);
                    activity.finishWithResult(json.toString());
                } else {
                    Intent i = new Intent(activity, RegistSecondStepActivity.class);
                    i.putExtra("isAddStu", false);
                    i.putExtra("classesId", classesId);
                    activity.startActivity(i);
                }
            } else {
                ToastUtils.showToast(activity, "修改班级编号后请先验证");
                verified = false;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke drops verification and locks the submit button, so a changed code has to
        // be checked again.
        verified = false;
        classCodeEdit.setBackgroundResource(R.drawable.edittext_normal_gray);
        String code = classCodeEdit.getEditableText().toString();
        verifyButton.setBackgroundResource(R.drawable.selector_gray_corner);
        // The verify button unlocks only for non-empty text of at least 8 chars that passes
        // StringUtils.isNumeric, e.g. "1234567" stays locked and "12345678" unlocks.
        if (!StringUtils.isEmpty(code) && code.length() >= 8 && StringUtils.isNumeric(code)) {
            verifyButton.setBackgroundResource(R.drawable.selector_blue_corner);
            verifyButton.setClickable(true);
        } else {
            verifyButton.setClickable(false);
        }
        submitButton.setBackgroundResource(R.drawable.selector_dark_gray);
        submitButton.setClickable(false);
    }
}
