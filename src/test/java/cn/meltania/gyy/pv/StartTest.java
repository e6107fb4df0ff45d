/*
 * Drives the start screen and checks where it routes. With no saved token it goes to login. After
 * a real login it goes to the main screen. With a token the server refuses, it goes to login and
 * clears the saved password. Each test builds splash screens through splash() and lets
 * AppFlow.follow run the main looper until the next screen is started and created.
 */
package cn.meltania.gyy.pv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.control.start.StartActivity;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The app's start against the stand-in server (stubs/start): splash, token check, routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Builds a fresh StartActivity through create, start and resume with no intent. Each call
	 * yields a new instance, so a test can open a second splash after changing preferences.
	 */
	static Activity splash() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	@Test
	public void withoutTokenSplashLeadsToLogin() throws Exception {
		Activity login = AppFlow.follow(splash(), 10000);
		assertTrue(login instanceof LoginActivity);
		// a screen once closed is no longer held in the list of screens that the exit finishes
		ActivityController<LoginActivity> closed = Robolectric.buildActivity(LoginActivity.class).setup();
		closed.pause().stop().destroy();
		// Reads the application's static screen list by reflection, so the field name here must
		// match the one declared in MyApplication.
		List<?> screens = ReflectionHelpers.getStaticField(MyApplication.class, "activities");
		assertTrue(screens.contains(login));
		assertFalse(screens.contains(closed.get()));
	}

	@Test
	public void withTokenFromServerSplashLeadsToMain() throws Exception {
		assertTrue(AppFlow.login("13800138000", "123456") instanceof MainActivity);
		// The token saved by the login above is what must send this new splash to the main screen
		// instead of login.
		assertTrue(AppFlow.follow(splash(), 10000) instanceof MainActivity);
	}

	@Test
	public void rejectedTokenDropsPasswordAndSplashLeadsToLogin() throws Exception {
		// This first splash serves only as a Context for reaching the "meltania" preferences in
		// private mode (0).
		Activity any = splash();
		any.getSharedPreferences("meltania", 0).edit().putString("token", "forged").putString("studentid", "4001")
				.putString("password", "secret").commit();
		assertTrue(AppFlow.follow(splash(), 10000) instanceof LoginActivity);
		// The cleared password is expected to read back as an empty string through PrefsManager.
		assertEquals("", PrefsManager.getInstance().getString(any, "password"));
	}
}
