/*
 * Lets a student move to another class by class code. ClassCodeTextWatcher checks the typed code,
 * and verifyClassCode sends it to the server. ClassCodeVerifyCallback then posts message 1 or 2 to
 * ClassCodeHandler, which shows the class details and enables submit. Submit posts the stored
 * student details with the new school, grade and class ids, and StudentInfoEditCallback reports
 * the result. Leaving through Back or the return button sends message 3, which finishes the screen
 * or sends the user to login when the class id has changed.
 */
package cn.meltania.gyy.pv.control.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DesCipher;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
@EActivity(R.layout.activity_stu_add_class)
public class StudentAddClassActivity extends BaseActivity {
    // 区域名称
    @ViewById
    TextView areaNameView;
    // 学校名称
    @ViewById
    TextView schoolNameView;
    // 年级名称
    @ViewById
    TextView gradeNameView;
    // 班级名称
    @ViewById
    TextView classNameView;
    /**
     * Shown with the class details after message 1; message 2 hides it and brings back
     * classCodeLayout.
     */
    @ViewById
    LinearLayout classInfoLayout;
    @ViewById
    LinearLayout classCodeLayout;
    @ViewById
    LinearLayout footerLayout;
    // 班级编号
    @ViewById
    EditText classCodeInput;
    /**
     * Made clickable only by message 1, and disabled again by every edit and by message 2.
     */
    @ViewById
    Button submitButton;
    @ViewById
    Button verifyButton;
    // 班级（编号）
    String classId = null;
    /**
     * Set true only by a "200" reply; cleared by any edit, a rejected code or a malformed reply.
     */
    boolean verified = false;
    // 班级信息(通过班级编号获取)
    JSONObject classInfo = null;

    TextWatcher classCodeWatcher = new ClassCodeTextWatcher(this);

    // 提交学生信息
    private void submitStudentInfo() {
        // Student name, sex and birthday come from the stored "studentinfo" JSON, while the
        // school, grade and class ids come from the classInfo that showClassInfo set.
        JSONObject jsonObject = PrefsManager.getInstance().getJsonObject(this,
                "studentinfo");
        // 姓名
        String stuName = JsonHelper.getString(jsonObject,
                "name");
        // 性别
        String sex = JsonHelper.getString(jsonObject,
                "sex");
        // 生日
        String birthday = JsonHelper.getString(jsonObject,
                "birthday");
        // Keeps the text before the first space, so "a b" becomes "a"; a value with no space is
        // kept whole.
        birthday = birthday.split(" ")[0];
        // 学生id
        String studentid = PrefsManager.getInstance().getString(this,
                "studentid");
        // 学校id
        String schoolId = JsonHelper.getString(classInfo, "shoId");
        // 年级id
        String gradeId = JsonHelper.getString(classInfo, "gradeId");
        // 班级id
        String classesId = JsonHelper.getString(classInfo, "classesId");
        // The ids are checked in the order school, grade, class; the first empty one shows its
        // toast and nothing is sent.
        if (StringUtils.isEmpty(schoolId)) {
            ToastUtils.showToast(this, "未获取到您选择的学校");
            return;
        } else if (StringUtils.isEmpty(gradeId)) {
            ToastUtils.showToast(this, "未获取到您选择的年级");
            return;
        } else if (StringUtils.isEmpty(classesId)) {
            ToastUtils.showToast(this, "未获取到您选择的班级");
            return;
        }

        Map<String, ?> params = new HashMap<String, Object>();
        ((Map<String, Object>) params).put("stuname", stuName);
        ((Map<String, Object>) params).put("shoid", schoolId);
        ((Map<String, Object>) params).put("classesid", classesId);
        ((Map<String, Object>) params).put("gradeid", gradeId);
        ((Map<String, Object>) params).put("birthdate", birthday);
        ((Map<String, Object>) params).put("sex", sex);
        ((Map<String, Object>) params).put("stuid", studentid);

        // The stored token goes to postWithToken separately from the form fields.
        String accessToken = PrefsManager.getInstance().getString(StudentAddClassActivity.this,
                "token");

        RequestHelper.REQUEST_OBJ.postWithToken(
                "http://admin.example/ws/json/errInfo/editStuInfo", accessToken, params, new StudentInfoEditCallback(this));
    }

    // 填充班级信息页面
    void showClassInfo(JSONObject data) {
        // Storing the object here is what later drives both the submit fields and the class-change
        // check on leaving.
        classInfo = data;
        areaNameView.setText(JsonHelper
                .getString(data, "areaName"));
        schoolNameView.setText(JsonHelper.getString(data,
                "schoolName"));
        gradeNameView.setText(JsonHelper.getString(data,
                "gradeName"));
        classNameView.setText(JsonHelper.getString(data,
                "className"));
    }

    @Click({R.id.btnSubmit, R.id.btn_verify})
    void onButtonClick(View target) {
        switch (target.getId()) {
            case R.id.btnSubmit:
                submitStudentInfo();
                break;
            case R.id.btn_verify:
                verifyClassCode();
                break;
            default:
                break;
        }
    }

    @AfterViews
    void initViews() {
        // This is the class id stored for the logged-in user; message 3 compares it with the
        // verified class id.
        classId = PrefsManager.getInstance().getString(this,
                "classid");
        classCodeInput.addTextChangedListener(classCodeWatcher);
        // The return button takes the same message-3 path as the Back key.
        returnButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * 验证班级编号
     */
    void verifyClassCode() {
        String classCode = classCodeInput.getEditableText().toString();
        // Only emptiness is checked here; the eight-digit rule lives in the watcher, which
        // controls whether the verify button is clickable.
        if (StringUtils.isEmpty(classCode)) {
            ToastUtils.showToast(this, "请填写班级编号");
            ViewUtils.focus(classCodeInput);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cIdNo", classCode);
        Logger.debug("reg arg", params.toString());
        // ClassCodeVerifyCallback closes this progress dialog on every outcome.
        DialogUtils.showProgress(this, "");
        RequestHelper.REQUEST_OBJ.get(
                "http://admin.example/ws/json/userreg/getClassById", params, new ClassCodeVerifyCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends message 3 once, on ACTION_DOWN, instead of finishing here. Other keys reach
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    handler.sendEmptyMessage(3);
                }
                break;
            default:
                break;
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Created when the activity is constructed; the verify callback and both leave paths post to
     * it.
     */
    Handler handler = new ClassCodeHandler(this);

    /**
     * 로그인페이지로 되돌아간다
     */
    void toLogin() {
        // The stored password is decrypted with DesCipher and passed along with the stored
        // username and autoFlag set to true.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("autoFlag", true);
        String mobile = PrefsManager.getInstance().getString(this,
                "username");
        String passStr = PrefsManager.getInstance().getString(this,
                "password");
        DesCipher cipher = new DesCipher();
        String passwd = cipher.decrypt(passStr);
        intent.putExtra("mobile", mobile);
        intent.putExtra("passwd", passwd);
        startActivity(intent);
        // Login is started before the other activities are finished, and then this one closes.
        MyApplication.finishAllActivities();
        finish();
    }

}
