package cn.meltania.gyy.pv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app as a person would, for the launcher and the tests (servers from stubs/start). */
public final class AppFlow {
	private AppFlow() {
	}

	/**
	 * Lets the main looper run until the condition holds; fails after three times the given time (a
	 * loaded machine answers late; the tests wait on results, so the slack costs nothing). Meanwhile the
	 * Choreographer is paused and each round draws one frame (its clock moves one frame on), so an
	 * endless spinner animation cannot keep idle() looping.
	 */
	public static void waitFor(BooleanSupplier condition, long millis, String what) throws Exception {
		boolean paused = ShadowChoreographer.isPaused();
		ShadowChoreographer.setPaused(true);
		try {
			long end = System.currentTimeMillis() + 3 * millis;
			while (true) {
				shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
				if (condition.getAsBoolean()) return;
				if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
				Thread.sleep(50);
			}
		} finally {
			settle(paused);
		}
	}

	/**
	 * Draws the frames due, then gives the Choreographer back its former mode; while an animation
	 * keeps asking for frames it stays paused (unpaused, idle() would loop on it).
	 */
	private static void settle(boolean paused) {
		Choreographer c = Choreographer.getInstance();
		for (int i = 0; i < 10 && ReflectionHelpers.<Boolean>getField(c, "mFrameScheduled"); i++)
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		if (!ReflectionHelpers.<Boolean>getField(c, "mFrameScheduled")) ShadowChoreographer.setPaused(paused);
	}

	/** Creates a screen from its intent and draws its first frame, as waitFor runs the looper. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		boolean paused = ShadowChoreographer.isPaused();
		ShadowChoreographer.setPaused(true);
		try {
			return Robolectric.buildActivity(screen, intent).setup().get();
		} finally {
			settle(paused);
		}
	}

	/** Lets the main looper run until the activity starts another one, then creates that one. */
	public static Activity follow(Activity from, long millis) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis,
				from.getClass().getSimpleName() + " to start a screen");
		return open(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
	}

	/**
	 * Logs in through the login screen and returns the screen it leads to; the main screen once it
	 * has stored the dictionaries that other screens name courses, departments and teachers by.
	 */
	public static Activity login(String mobile, String password) throws Exception {
		Activity login = open(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.et_username)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		Activity next = follow(login, 20000);
		if (next instanceof MainActivity)
			waitFor(() -> Stream.of("dict_course", "dict_tea_dept", "dict_teacher")
					.noneMatch(k -> PrefsManager.getInstance().getString(next, k).isEmpty()), 20000, "the dictionaries");
		return next;
	}

	/** The visible text of the screen, one line each. */
	public static String text(Activity a) {
		boolean paused = ShadowChoreographer.isPaused();
		ShadowChoreographer.setPaused(true);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowChoreographer.setPaused(paused);
		StringBuilder out = new StringBuilder();
		collect(a.getWindow().getDecorView(), out);
		return out.toString();
	}

	/** Prints the screen's class and visible text and saves target/screen-Name.png. */
	public static Activity show(Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		layout(root);
		System.out.println("== " + a.getClass().getName() + " ==" + text(a));
		Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		try (FileOutputStream o = new FileOutputStream("target/screen-" + a.getClass().getSimpleName() + ".png")) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return a;
	}

	/** Lays the view out as a 480x800 display would, so lists make their rows. */
	public static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}

	/** Lays the screen out as a 480x800 display would. */
	public static void layout(Activity a) {
		layout(a.getWindow().getDecorView());
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("\n  ").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
