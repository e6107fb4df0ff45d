/*
 * Drives the final registration screen that collects a student's name, birthday and sex plus the
 * parent's name and relation role, then posts them to one of two registration endpoints chosen by
 * the multiStudent flag. initViews binds the widgets and registers this object as text watcher
 * along with the package's listener classes, which read and write the package-visible fields here.
 * A role pick goes from the dialog to RoleItemClickListener to roleHandler, which sets
 * relationType and the role text. After submit posts, StudentRegCallback signals loginHandler,
 * which calls toLogin. initViews must run before any other method, since every widget field starts
 * null.
 */
package cn.meltania.gyy.pv.view.regist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DesCipher;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.login.LoginActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ThirdStepRegistView implements TextWatcher {

	Activity activity = null;

	TextView stuBirthView;
	Button submitButton;
	TextView roleView;
	EditText stuNameEdit;
	RadioGroup sexGroup;
	EditText parNameEdit;
	/**
	 * Server code of the chosen role, set by RoleHandler from roleCodes; stays null until a role
	 * is picked.
	 */
	String relationType = null;
	private LinearLayout stuBirthLayout;
	private LinearLayout parNameLayout;

	/**
	 * Display names of the roles; RoleItemClickListener indexes this array by list position, and
	 * every entry needs a key in roleCodes.
	 */
	String[] roleNames = new String[] { "父亲", "母亲", "祖父", "祖母", "外祖父", "外祖母" };
	Map roleCodes = new HashMap();

	private String pkey = null;
	private String mobile = null;
	private String password = null;

	private String pendingValue = null;
	private String classesId = null;
	Handler loginHandler = new LoginHandler(this);
	Dialog roleDialog = null;
	ListView roleList = null;
	RoleAdapter roleAdapter = null;
	@SuppressLint("HandlerLeak")
	Handler roleHandler = new RoleHandler(this);
	private boolean multiStudent;

	/**
	 * Reads pkey, mobile, password and classesId from the launching intent; each is null if its
	 * extra is absent, and toLogin refills mobile and password from preferences in that case.
	 */
	public ThirdStepRegistView(Activity activity, boolean multiStudent) {
		this.activity = activity;
		this.multiStudent = multiStudent;
		pkey = activity.getIntent().getStringExtra("pkey");
		mobile = activity.getIntent().getStringExtra("mobile");
		password = activity.getIntent().getStringExtra("password");
		classesId = activity.getIntent().getStringExtra("classesId");

		roleCodes.put("父亲", "51");
		roleCodes.put("母亲", "52");
		roleCodes.put("祖父", "61");
		roleCodes.put("祖母", "62");
		roleCodes.put("外祖父", "63");
		roleCodes.put("外祖母", "64");
	}

	/**
	 * Checks the fields in a fixed order and stops at the first empty one with a toast, focusing
	 * the name fields or the role view; birthday and sex errors only toast.
	 */
	final void submit() {
		String stuName = stuNameEdit.getEditableText().toString();
		String parName = parNameEdit.getEditableText().toString();
		String sex = ((RadioButton) activity.findViewById(sexGroup.getCheckedRadioButtonId())).getText().toString();
		String role = roleView.getText().toString();
		String stuBirth = stuBirthView.getText().toString();
		if (StringUtils.isEmpty(stuName)) {
			ToastUtils.showToast(activity, "请输入学生姓名");
			ViewUtils.focus(stuNameEdit);
		} else if (StringUtils.isEmpty(parName)) {
			ToastUtils.showToast(activity, "请输入家长姓名");
			ViewUtils.focus(parNameEdit);
		} else if (StringUtils.isEmpty(stuBirth)) {
			ToastUtils.showToast(activity, "请选择学生生日");
		} else if (StringUtils.isEmpty(sex)) {
			ToastUtils.showToast(activity, "请选择学生性别");
		} else if (StringUtils.isEmpty(role)) {
			ToastUtils.showToast(activity, "请选择您的角色");
			ViewUtils.focus(roleView);
		} else {
			String sexValue = "";
			// Any sex label other than 男生 maps to 0, so only that exact radio text yields 1.
			if ("男生".equals(sex)) {
				sexValue = "1";
			} else {
				sexValue = "0";
			}
			Map ps = new HashMap();
			String url = null;
			String token = "";
			// Multi-student mode sends the class id with the stored token; single mode sends the
			// intent's pkey under retStr with an empty token.
			if (multiStudent) {
				ps.put("classId", classesId);
				token = PrefsManager.getInstance().getString(activity, "token");
				url = "http://admin.service.example/ws/json/userreg/regMoreStudent";
			} else {
				url = "http://admin.service.example/ws/json/userreg/regStudent";
				ps.put("retStr", pkey);
			}
			ps.put("pName", parName);
			ps.put("relationType", relationType);
			ps.put("stuName", stuName);
			ps.put("stuBirth", stuBirth);
			ps.put("stuSex", sexValue);
			Logger.debug("RegistThirdStepView reg", ps + ";url:" + url);
			// StudentRegCallback dismisses this progress dialog on network failure and in its
			// finally block.
			DialogUtils.showProgress(activity, "");
			RequestHelper.REQUEST_OBJ.postWithToken(url, token, ps, new StudentRegCallback(this, stuName));
		}
	}

	@SuppressLint("InlinedApi")
	private void showRoleDialog() {
		// Builds a new full-screen dialog on every call and keeps it in roleDialog, which the item
		// and cancel listeners dismiss and reset to null.
		roleDialog = new Dialog(activity, R.style.dialog);
		roleDialog.setCanceledOnTouchOutside(true);
		roleDialog.show();
		Window window = roleDialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setContentView(R.layout.school_pick);
		roleList = (ListView) window.findViewById(R.id.lvListView);
		Button cancelButton = (Button) window.findViewById(R.id.btnCancel);
		roleAdapter = new RoleAdapter(this);
		roleList.setAdapter(roleAdapter);
		roleList.setOnItemClickListener(new RoleItemClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
	
	/**
	 * Fills missing credentials from preferences, decrypting the stored password, then starts the
	 * login screen with autoFlag set and finishes all activities, this one included.
	 */
	final void toLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("autoFlag", true);
		if (StringUtils.isEmpty(mobile)) {
			mobile = PrefsManager.getInstance().getString(activity, "username");
		}
		if (StringUtils.isEmpty(password)) {
			password = new DesCipher().decrypt(PrefsManager.getInstance().getString(activity, "password"));
		}
		intent.putExtra("mobile", mobile);
		intent.putExtra("passwd", password);
		activity.startActivity(intent);
		MyApplication.finishAllActivities();
		activity.finish();
	}

	public void initViews() {
		JSONObject json = PrefsManager.getInstance().getJsonObject(activity, "parentinfo");
		String pName = JsonHelper.getString(json, "name");
		stuNameEdit = (EditText) activity.findViewById(R.id.etStuName);
		stuBirthLayout = (LinearLayout) activity.findViewById(R.id.llStuBirth);
		parNameLayout = (LinearLayout) activity.findViewById(R.id.llParName);
		stuBirthView = (TextView) activity.findViewById(R.id.tvStuBirth);
		sexGroup = (RadioGroup) activity.findViewById(R.id.rgSex);
		parNameEdit = (EditText) activity.findViewById(R.id.etParName);
		roleView = (TextView) activity.findViewById(R.id.tvPatRole);
		submitButton = (Button) activity.findViewById(R.id.btnSubmit);
		// The placeholder name new user counts as no name, so the field starts empty.
		if (StringUtils.isEmpty(pName) || "new user".equals(pName)) {
			pName = "";
		}
		// The parent name row is hidden only when a real name is stored and several students are
		// registered; the name is still filled in, so submit's empty check passes.
		if (!StringUtils.isEmpty(pName) && multiStudent) {
			parNameLayout.setVisibility(View.GONE);
		}
		parNameEdit.setText(pName);
		// All four text views share this watcher, so any edit re-evaluates the submit button's
		// colour.
		stuNameEdit.addTextChangedListener(this);
		stuBirthView.addTextChangedListener(this);
		parNameEdit.addTextChangedListener(this);
		roleView.addTextChangedListener(this);
		sexGroup.setOnCheckedChangeListener(new SexCheckedListener(this));
		stuBirthLayout.setOnClickListener(new TimeClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		ViewUtils.hideKeyboardOnTouch(stuNameEdit);
		ViewUtils.hideKeyboardOnTouch(stuBirthView);
		ViewUtils.hideKeyboardOnTouch(parNameEdit);
		ViewUtils.hideKeyboardOnTouch(roleView);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Turns the submit button green only when all five values are non-empty, otherwise dark gray;
	 * this changes colour only, and submit validates again.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		RadioButton sex = (RadioButton) activity.findViewById(sexGroup.getCheckedRadioButtonId());
		if (!StringUtils.isEmpty(stuNameEdit.getEditableText().toString()) && !StringUtils.isEmpty(stuBirthView.getText().toString())
				&& !StringUtils.isEmpty(parNameEdit.getEditableText().toString()) && !StringUtils.isEmpty(roleView.getText().toString())
				&& !StringUtils.isEmpty(sex.getText().toString())) {
			submitButton.setBackgroundResource(R.drawable.selector_green);
		} else {
			submitButton.setBackgroundResource(R.drawable.selector_dark_gray);
		}
	}

	public void showRolePick(View view) {
		showRoleDialog();
	}

	/**
	 * When the birthday text splits on '-' into three parts, the picker reopens at that day with
	 * the month minus one, so a month of 7 is passed as 6; any other text opens it without a
	 * preset day.
	 */
	public void showTimeChoose(View view) {
		String oldTime = stuBirthView.getText().toString();
		String[] time = oldTime.split("-");
		if (time.length == 3) {
			DialogUtils.showDatePicker(activity, stuBirthView, Integer.valueOf(time[0]), Integer.valueOf(time[1]) - 1, Integer.valueOf(time[2]), -1);
		} else {
			DialogUtils.showDatePicker(activity, stuBirthView, -1);
		}
	}
}
