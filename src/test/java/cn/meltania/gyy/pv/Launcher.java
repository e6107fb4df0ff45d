package cn.meltania.gyy.pv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.meltania.gyy.pv.control.start.StartActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher intent against the stand-in servers (stubs/start), logs in with
 * the seed parent and prints each screen it reaches, saving target/screen-N-Name.png.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void run() throws Exception {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = show(Robolectric.buildActivity(StartActivity.class, start).setup().get());
		Activity login = show(follow(splash, 10000));
		((EditText) login.findViewById(R.id.et_username)).setText(System.getProperty("mobile", "13800138000"));
		((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("password", "123456"));
		login.findViewById(R.id.btnLogin).performClick();
		show(follow(login, 20000));
	}

	/** Lets the main looper run until the activity starts another one, then creates that one. */
	static Activity follow(Activity from, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				return Robolectric.buildActivity(type, next).setup().get();
			}
			Thread.sleep(100);
		}
		throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
	}

	/** Prints the screen's class and visible text and saves a PNG of it. */
	static Activity show(Activity a) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("== " + a.getClass().getName() + " ==" + text);
		Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		try (FileOutputStream o = new FileOutputStream("target/screen-" + a.getClass().getSimpleName() + ".png")) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return a;
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("\n  ").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
