package cn.meltania.gyy.pv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.control.start.StartActivity;
import cn.meltania.gyy.pv.util.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start job against the stand-in server (stubs/start): splash, token check, routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Activity splash() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	/** Logs the seed parent in through the login screen and returns the screen it leads to. */
	static Activity login(String mobile, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return Launcher.follow(login, 20000);
	}

	@Test
	public void withoutTokenSplashLeadsToLogin() throws Exception {
		assertTrue(Launcher.follow(splash(), 10000) instanceof LoginActivity);
	}

	@Test
	public void withTokenFromServerSplashLeadsToMain() throws Exception {
		assertTrue(login("13800138000", "123456") instanceof MainActivity);
		assertTrue(Launcher.follow(splash(), 10000) instanceof MainActivity);
	}

	@Test
	public void rejectedTokenDropsPasswordAndSplashLeadsToLogin() throws Exception {
		Activity any = splash();
		PrefsManager.getInstance().putString(any, "token", "forged");
		PrefsManager.getInstance().putString(any, "studentid", "4001");
		PrefsManager.getInstance().putString(any, "password", "secret");
		assertTrue(Launcher.follow(splash(), 10000) instanceof LoginActivity);
		assertEquals("", PrefsManager.getInstance().getString2(any, "password"));
	}
}
