package cn.meltania.gyy.pv.info;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the information tests: opening screens, pulling lists, asking the stand-in server. */
public final class Screens {
	private Screens() {
	}

	static final Path SERVER_LOG = Path.of("stubs/run/server.log");

	/** Taps the view and creates the screen it starts. */
	static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return AppFlow.follow(from, 10000);
	}

	/** Taps the view and creates the screen it starts. */
	static Activity open(Activity from, View v) throws Exception {
		v.performClick();
		return AppFlow.follow(from, 10000);
	}

	/** Drags a pull-to-refresh view down (refresh) or up (load more) by finger, as a person would. */
	public static void pull(View v, boolean down) {
		long t = SystemClock.uptimeMillis();
		float y = 300, to = down ? y + 600 : y - 600;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y + (to - y) * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}

	/** Waits until the visible text holds every piece. */
	static String waitText(Activity a, String... pieces) throws Exception {
		AppFlow.waitFor(() -> {
			String s = AppFlow.text(a);
			for (String p : pieces) if (!s.contains(p)) return false;
			return true;
		}, 10000, String.join(",", pieces) + " on " + a.getClass().getSimpleName());
		return AppFlow.text(a);
	}

	/** Waits for a toast with this text. */
	static void waitToast(String text) throws Exception {
		AppFlow.waitFor(() -> ShadowToast.showedToast(text), 10000, "toast " + text);
	}

	/** The visible text views under the root whose text contains the piece. */
	static List<TextView> views(View root, String piece) {
		List<TextView> out = new ArrayList<>();
		if (root.getVisibility() != View.VISIBLE) return out;
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(piece)) out.add((TextView) root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), piece));
		return out;
	}

	/** The one visible text view holding the piece. */
	static TextView view(Activity a, String piece) {
		List<TextView> found = views(a.getWindow().getDecorView(), piece);
		if (found.isEmpty()) throw new AssertionError("no view with " + piece + " in" + AppFlow.text(a));
		return found.get(0);
	}

	/** Taps the visible text: the list row holding it, else the nearest view that takes clicks. */
	static void tap(Activity a, String piece) {
		View v = view(a, piece);
		while (!(v.getParent() instanceof android.widget.AdapterView) && !v.hasOnClickListeners()) v = (View) v.getParent();
		if (v.getParent() instanceof android.widget.AdapterView) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else v.performClick();
		idle();
	}

	/** Taps the visible text and creates the screen it starts. */
	static Activity open(Activity from, String piece) throws Exception {
		tap(from, piece);
		return AppFlow.follow(from, 10000);
	}

	/**
	 * Creates the WebView screen the activity starts, without showing its window: Robolectric runs
	 * no page, so the spinner that the page's end stops would turn forever. Then reports the page
	 * loaded to the app's WebViewClient, as a device would.
	 */
	static Activity openPage(Activity from, Runnable tap) throws Exception {
		tap.run();
		Intent[] next = new Intent[1];
		AppFlow.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000, "a page");
		Activity page = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
				.asSubclass(Activity.class), next[0]).create().start().postCreate(null).resume().get();
		WebView web = page.findViewById(R.id.notice_detail_content);
		shadowOf(web).getWebViewClient().onPageFinished(web, url(page));
		idle();
		return page;
	}

	/** The address the screen's WebView was told to load. */
	static String url(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.notice_detail_content)).getLastLoadedUrl();
	}

	/** Calls the stand-in server as the logged-in parent of this app would (for setup and checks). */
	static String call(Activity a, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://admin.campus.example/ws/json/" + path).openConnection();
		c.setRequestProperty("token", cn.meltania.gyy.pv.util.PrefsManager.getInstance().getString(a, "token"));
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** What the stand-in server serves at this address (for pages Robolectric doesn't render). */
	static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The server log's length now, to read what later calls reached it. */
	static long logMark() throws Exception {
		return Files.size(SERVER_LOG);
	}

	/** The server log written since the mark. */
	static String logSince(long mark) throws Exception {
		byte[] all = Files.readAllBytes(SERVER_LOG);
		return new String(all, (int) mark, all.length - (int) mark, StandardCharsets.UTF_8);
	}

	/** The page numbers that the calls to the path asked for since the mark, in order. */
	static List<String> pagesAsked(long mark, String path) {
		List<String> pages = new ArrayList<>();
		try {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile(path + " \\{[^}]*pageNo=(\\d+)").matcher(logSince(mark));
			while (m.find()) pages.add(m.group(1));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return pages;
	}

	/** Runs what is due on the main looper (no clock advance: the spinners' endless animations would never end). */
	static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
