package cn.meltania.gyy.pv;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.meltania.gyy.pv.control.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher intent against the stand-in servers (stubs/start), logs in with
 * the seed parent and prints each screen it reaches, saving target/screen-Name.png.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void run() throws Exception {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = AppFlow.show(Robolectric.buildActivity(StartActivity.class, start).setup().get());
		Activity login = AppFlow.show(AppFlow.follow(splash, 10000));
		((EditText) login.findViewById(R.id.et_username)).setText(System.getProperty("mobile", "13800138000"));
		((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("password", "123456"));
		login.findViewById(R.id.btnLogin).performClick();
		AppFlow.show(AppFlow.follow(login, 20000));
	}
}
