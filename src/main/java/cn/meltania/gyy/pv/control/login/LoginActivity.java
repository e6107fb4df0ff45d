/*
 * Parent login screen: it reads a mobile number and password and posts them, with an MD5 hash of
 * the password and a push token, to the login endpoint. LoginCallback handles the reply and calls
 * fetchUserInfo, and UserInfoCallback then hands off to RelationCallback. Those callbacks post
 * message 0 or 1 to loginHandler, which calls openMain or openAddStudent. With the autoFlag extra
 * the activity logs in at creation, and the username saved in the "meltania" preferences prefills
 * the form.
 */
package cn.meltania.gyy.pv.control.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.control.regist.RegistFirstStepActivity;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.net.student.StudentHttpApi;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.DisplayUtils;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;

import im.fir.sdk.FIR;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

	private EditText usernameInput = null;
	private EditText passwordInput = null;
	/**
	 * Package-private so ForgetPasswordClickListener and EnableForgetPasswordRunnable can switch
	 * its clickability.
	 */
	TextView forgetPasswordView = null; // 忘记密码
	
	private TextView registView = null; // 注册账号
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint, because the current time minus 0 exceeds 1500 ms.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Optional "args" extra from the launching intent, forwarded to MainActivity by openMain.
	 */
	private String intentArgs = null;
	private ImageView logoView;

	/**
	 * Package-private so the callbacks can send it message 0 (main screen) or 1 (add a student
	 * first).
	 */
	@SuppressLint("HandlerLeak")
	Handler loginHandler = new LoginHandler(this);

	/**
	 * Sends the device type fixed at "1", the mobile number, the hashed password and the push
	 * token. It shows a progress dialog that the callbacks dismiss later. Without a network it
	 * only shows a toast.
	 */
	private void login(String mobile, String password) {
		String pushToken = PrefsManager.getInstance().getString(LoginActivity.this, "push_token");
		// fall back to a fixed token when no push token has been stored
		if (StringUtils.isEmpty(pushToken)) {
			pushToken = "1234567890";
		}
		if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
			Toast.makeText(LoginActivity.this, "当前网络暂不可用,请检查你的网络设置", Toast.LENGTH_SHORT).show();
		} else {
			String md5Password = Md5Utils.md5(password);
			Map params = new HashMap();
			params.put("mobileTpye", "1");
			params.put("userName", mobile);
			params.put("pass", md5Password);
			params.put("pushToken", pushToken);
			DialogUtils.showProgress(this, "登录中...");
			// Tags the FIR SDK with the mobile number. An exception here is printed and does not
			// stop the request.
			try {
				FIR.addCustomizeValue("uid", mobile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// LoginCallback keeps the plain password so it can store it DES-encrypted on success.
			RequestHelper.REQUEST_OBJ.post("https://portal.example/ws/json/user/loginParent", params, new LoginCallback(this, mobile, password) );
		}
	}

	/**
	 * Called by LoginCallback with the chosen student's stuid and the login token;
	 * UserInfoCallback continues the chain.
	 */
	void fetchUserInfo(String uid, String token) {
		new StudentHttpApi().getStudentInfo(uid, token, new UserInfoCallback(this));
	}

	private void setLogoSize() {
		// Sizes the logo as a square at 35% of the screen width; for example, a 1080 px wide
		// screen gives a 378 x 378 logo.
		int width = (int) (DisplayUtils.getScreenWidth(this) * 0.35f);
		int height = width;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		logoView.setLayoutParams(lp);
	}

	final void openFindPassword() {
		startActivity(new Intent(this, FindPasswordActivity.class));
	}

	/**
	 * finish() removes the login screen, so pressing back in MainActivity does not return here.
	 */
	final void openMain() {
		Intent i = new Intent(this, MainActivity.class);
		if (!StringUtils.isEmpty(intentArgs)) {
			i.putExtra("args", intentArgs);
		}
		this.startActivity(i);
		finish();
	}

	/**
	 * Passes isAddStu as true, whereas RegistClickListener passes false, and finishes this
	 * activity.
	 */
	final void openAddStudent() {
		ToastUtils.showToast(getBaseContext(), "请先添加学生信息");
		Intent i = new Intent(this, RegistFirstStepActivity.class);
		i.putExtra("isAddStu", true);
		this.startActivity(i);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		this.getActionBar().hide();
		intentArgs = getIntent().getStringExtra("args");
		// With autoFlag, login starts at once from the mobile and passwd extras. The request runs
		// asynchronously, so the form setup below still runs.
		if (getIntent().getBooleanExtra("autoFlag", false))
			login(getIntent().getStringExtra("mobile"), getIntent().getStringExtra("passwd"));
		// The form is set up for an auto-login too: one that fails leaves it to log in by hand.
		findViewById(R.id.llRoot).setVisibility(View.VISIBLE);
		usernameInput = (EditText) findViewById(R.id.et_username);
		passwordInput = (EditText) findViewById(R.id.et_password);
		forgetPasswordView = (TextView) findViewById(R.id.textView_forgetPass);
		registView = (TextView) findViewById(R.id.textView_regist);
		logoView = (ImageView) findViewById(R.id.iv_logo);
		findViewById(R.id.return_button).setVisibility(View.INVISIBLE);
		
		// Prefills the username that LoginCallback saves after a successful login, or an empty
		// string if none was saved.
		SharedPreferences preferences = getSharedPreferences("meltania", 0);
		usernameInput.setText(preferences.getString("username", ""));
		forgetPasswordView.setOnClickListener(new ForgetPasswordClickListener(this));
		registView.setOnClickListener(new RegistClickListener(this));
		ViewUtils.initBackground(passwordInput, R.drawable.edit_stoke_noborder);
		ViewUtils.initBackground(usernameInput, R.drawable.edit_stoke_noborder);
		setLogoSize();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two presses within 1500 ms exit the app. A press at 0 s shows the hint and a press
			// at 1.2 s exits, but a second press at 2 s only shows the hint again.
			if (System.currentTimeMillis() - lastBackPressTime > 1500) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				MyApplication.exitApp();
			}
			// The back key is consumed in both branches, so the default handling never closes the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes a View so it can act as a click handler. It checks the network, then requires a
	 * non-empty mobile number and password, focusing the first empty field, before calling login,
	 * which checks the network again.
	 */
	public void toLogin(View v) {
		String mobile = usernameInput.getEditableText().toString(); // 用户名,这里是手机号
		String password = passwordInput.getEditableText().toString();
		if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
			Toast.makeText(LoginActivity.this, "当前网络暂不可用,请检查你的网络设置", Toast.LENGTH_SHORT).show();
		} else {
			if (mobile == null || "".equals(mobile)) {
				ViewUtils.focus(usernameInput);
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			}
			else if (password == null || "".equals(password)) {
				ViewUtils.focus(passwordInput);
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			}
			else {
				login(mobile, password);
			}
		}
	}
}
