package cn.meltania.gyy.pv.pictures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps shared by the picture tests: reaching More, timers, list rows and pulls. */
final class Pics {
	private Pics() {
	}

	/** Logs in as parent 3001 (class 2001) and opens More from the main menu. */
	static Activity more() throws Exception {
		Activity main = AppFlow.login("13800138000", "123456");
		main.findViewById(R.id.main_more).performClick();
		return AppFlow.follow(main, 10000);
	}

	/** Opens a screen from a row of More. */
	static Activity open(Activity more, int row) throws Exception {
		more.findViewById(row).performClick();
		return AppFlow.follow(more, 10000);
	}

	/** Lets the main looper run until the activity starts another one, and creates that one. */
	static ActivityController<? extends Activity> next(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		AppFlow.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000, "a screen");
		return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup();
	}

	/** The intent of the newest screen started for a result (Robolectric hands them out newest first). */
	static Intent lastForResult(Activity a) {
		Intent last = shadowOf(a).getNextStartedActivityForResult().intent;
		while (shadowOf(a).getNextStartedActivityForResult() != null) ;
		return last;
	}

	/** Runs the main looper's timers due within the given time. */
	static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The on-screen row of a list item, scrolled into view; the list keeps one header row. */
	static View row(Activity a, ListView list, int item) {
		list.setSelection(item + list.getHeaderViewsCount());
		AppFlow.layout(a);
		return list.getChildAt(item + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Items of a list, header and footer rows left out. */
	static int items(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A finger drag down (dy > 0, refresh) or up (dy < 0, load more) on a pull-to-refresh view. */
	static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
