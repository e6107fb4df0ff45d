package cn.meltania.gyy.pv.watch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.control.more.MoreActivity;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.zendatro.csslibrary.CssHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The watch tests' steps, as parent 3003 (13700137000, pupil 4003), who has no watch in the seed. */
final class Watches {
	static final String MOBILE = "13700137000", WATCH = "865372020022222", SAFE = "654321";
	static final String[] ALL = { "865372020011111", WATCH, "865372020033333" };

	private Watches() {
	}

	/** Logs in as 3003 through the login screen and returns that screen once it moved on. */
	static Activity login() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(MOBILE);
		((EditText) login.findViewById(R.id.et_password)).setText("111111");
		login.findViewById(R.id.btnLogin).performClick();
		AppFlow.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 20000, "login");
		ShadowChoreographer.setPaused(true); // the screens' loading spinners turn forever
		return login;
	}

	/** Opens More, as the main menu does, once logged in; it registers with the watch cloud. */
	static Activity more() throws Exception {
		Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		AppFlow.waitFor(() -> MoreActivity.watchBindChecked, 10000, "sign-in with the watch cloud");
		return more;
	}

	/** Opens the watch entry of More (学生安防) and returns the screen it leads to. */
	static Activity entry(Activity more, Class<? extends Activity> expected) throws Exception {
		more.findViewById(R.id.rlSafeArea).performClick();
		return next(more, expected);
	}

	/** Creates the newest screen of the given class that the activity started. */
	static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		Intent[] found = new Intent[1];
		AppFlow.waitFor(() -> {
			Intent i;
			while ((i = shadowOf(from).getNextStartedActivity()) != null)
				if (i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
			return found[0] != null;
		}, 20000, cls.getSimpleName());
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	/** Waits for the activity to ask the given screen for a result; returns that request. */
	static Intent asked(Activity from, Class<? extends Activity> cls) throws Exception {
		Intent[] found = new Intent[1];
		AppFlow.waitFor(() -> {
			org.robolectric.shadows.ShadowActivity.IntentForResult i;
			while (found[0] == null && (i = shadowOf(from).getNextStartedActivityForResult()) != null)
				if (i.intent.getComponent().getClassName().equals(cls.getName())) found[0] = i.intent;
			return found[0] != null;
		}, 10000, cls.getSimpleName() + " for a result");
		return found[0];
	}

	/** Runs the screen that answers the request and hands its result back. */
	static void answer(Activity from, Intent request, Class<? extends Activity> cls) {
		Activity answering = Robolectric.buildActivity(cls, request).setup().get();
		shadowOf(from).receiveResult(request, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
	}

	/** Hands the scanner stand-in's answer for the given code back to the screen that asked. */
	static void scan(Activity from, String code) throws Exception {
		cn.meltania.gyy.pv.qrcode.CaptureActivity.setNextCode(code);
		answer(from, asked(from, cn.meltania.gyy.pv.qrcode.CaptureActivity.class), cn.meltania.gyy.pv.qrcode.CaptureActivity.class);
	}

	/** The watch cloud as the given parent's app signs in to it. */
	static CssHttpUtils cloud(Context c, String mobile) {
		return CssHttpUtils.getInstance(c).setupCSSApiWithUnamePsw("cqjs_" + mobile, psw(mobile));
	}

	/** The watch-cloud password the app derives from a mobile number. */
	static String psw(String mobile) {
		return Md5Utils.md5(mobile).toUpperCase().substring(0, 10);
	}

	/** Binds the watch for 3003 as a finished QR bind leaves it: cloud, school server, pref. */
	static void bind(Context c) throws Exception {
		bind(c, WATCH, SAFE);
	}

	static void bind(Context c, String id, String safe) throws Exception {
		cloud(c, MOBILE).bindDevice("CSSWATCH:" + id + ":" + safe);
		post(c, "http://malladmin.example/ws/json/mall/watchBunding", "stuId=4003&stuName=x&deviceId=" + id);
		PrefsManager.getInstance().putString(c, "watch_device_id", id);
		MoreActivity.watchDeviceId = id;
		MoreActivity.watchBound = true;
	}

	/** Unlinks 3003 from every watch in the cloud and the school server; frames run again for the next test. */
	static void unbindAll(Context c) throws Exception {
		ShadowChoreographer.setPaused(false);
		for (String id : ALL) {
			cloud(c, MOBILE).unbindDevice(id);
			post(c, "http://api.example/ws/json/mall/watchUnbunding", "stuId=4003&deviceId=" + id);
		}
	}

	/** A form POST with the logged-in token, as the app makes it; returns the reply. */
	static String post(Context c, String url, String form) throws Exception {
		HttpURLConnection h = (HttpURLConnection) new URL(url).openConnection();
		h.setDoOutput(true);
		h.setRequestProperty("token", PrefsManager.getInstance().getString(c, "token"));
		try (OutputStream o = h.getOutputStream()) {
			o.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = h.getInputStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			in.transferTo(b);
			return b.toString("UTF-8");
		}
	}

	/** What the WebView loaded last, fetched over HTTP as the WebView would. */
	static String page(Activity a, int webViewId) throws Exception {
		String url = shadowOf((android.webkit.WebView) a.findViewById(webViewId)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Runs the page's script as far as it goes here: what it hands the bridge "kings" (a WebView runs no script here). */
	static void bridge(Activity a, int webViewId, String json) throws Exception {
		Object kings = shadowOf((android.webkit.WebView) a.findViewById(webViewId)).getJavascriptInterface("kings");
		java.lang.reflect.Method set = kings.getClass().getMethod("setInfo", String.class);
		set.setAccessible(true);
		set.invoke(kings, json);
	}

	/** Lays the screen out as a frame would (frames are paused here). */
	static void laidOut(Activity a) {
		AppFlow.layout(a.findViewById(android.R.id.content));
	}

	/** The dialog shown last, if it still shows. */
	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Types into the input dialog shown last and presses its OK button. */
	static void answer(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.includeEtdlg_et)).setText(text);
		d.findViewById(R.id.includeEtdlg_btn_ok).performClick();
	}

	/** A field of the app's object that no view shows. */
	static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (ReflectiveOperationException e) {
				// look in the superclass
			}
		throw new AssertionError("no field " + name);
	}
}
