/*
 * Splash screen that picks between the login and main screens. onCreate starts an asynchronous
 * token check whose TokenCheckCallback sets tokenValid on success, then schedules StartTimerTask
 * for 5000 ms later. The task reads tokenValid and calls goToMain or goToLogin, each of which
 * passes the launch "args" extra on, stops the timer and finishes this activity, so a check that
 * has not succeeded within 5 seconds leads to login.
 */
package cn.meltania.gyy.pv.control.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.net.student.StudentHttpApi;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import java.util.Timer;

public class StartActivity extends FragmentActivity {

	private String launchArgs = null;
	/**
	 * Written by TokenCheckCallback and read on the Timer thread, hence volatile.
	 */
	volatile boolean tokenValid = false;
	Timer timer = new Timer();

	private void checkToken() {
		String userId = PrefsManager.getInstance().getString(this, "studentid");
		Log.d("StartActivity", "userId:" + userId);
		String token = PrefsManager.getInstance().getString(this, "token");
		// With no stored token or student id no request is sent, so tokenValid stays false and the
		// timer ends at login.
		if (StringUtils.isEmpty(token) || StringUtils.isEmpty(userId))
			return;

		// 检查token(调用接口登陆)
		new StudentHttpApi().getStudentInfo(userId, token, new TokenCheckCallback(this));
	}

	public void goToLogin() {
		Intent intent = new Intent(StartActivity.this, LoginActivity.class);
		intent.putExtra("args", launchArgs);
		startActivity(intent);
		try {
			timer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	public void goToMain() {
		Intent intent = new Intent(StartActivity.this, MainActivity.class);
		intent.putExtra("args", launchArgs);
		startActivity(intent);
		try {
			timer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, "当前网络无法连接到服务器");
		}

		launchArgs = getIntent().getStringExtra("args");

		checkToken();

		StartTimerTask task = new StartTimerTask(this);
		// Example: a "200" reply at 3 s sets tokenValid before this fires at 5 s, so main opens;
		// the same reply at 6 s arrives after login has already been chosen.
		timer.schedule(task, 5000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps a pending task from navigating once the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the splash cannot be left before the timer decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
