package cn.meltania.gyy.pv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.control.start.StartActivity;
import cn.meltania.gyy.pv.util.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start against the stand-in server (stubs/start): splash, token check, routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Activity splash() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	@Test
	public void withoutTokenSplashLeadsToLogin() throws Exception {
		assertTrue(AppFlow.follow(splash(), 10000) instanceof LoginActivity);
	}

	@Test
	public void withTokenFromServerSplashLeadsToMain() throws Exception {
		assertTrue(AppFlow.login("13800138000", "123456") instanceof MainActivity);
		assertTrue(AppFlow.follow(splash(), 10000) instanceof MainActivity);
	}

	@Test
	public void rejectedTokenDropsPasswordAndSplashLeadsToLogin() throws Exception {
		Activity any = splash();
		any.getSharedPreferences("meltania", 0).edit().putString("token", "forged").putString("studentid", "4001")
				.putString("password", "secret").commit();
		assertTrue(AppFlow.follow(splash(), 10000) instanceof LoginActivity);
		assertEquals("", PrefsManager.getInstance().getString(any, "password"));
	}
}
