package cn.meltania.gyy.pv.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.meltania.gyy.pv.control.MyApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens of a multi-step flow, to close them together; and screenshots of a screen.
 */
public class ActivityStack {

	private static ActivityStack instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void registerActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes the registered screens from the newest down to and including the newest one of
	 * the given class; nothing when none of that class is registered.
	 */
	public void popTo(Class<? extends Activity> cls) {
		int last = -1;
		for (int i = 0; i < activities.size(); i++) {
			if (cls.isInstance(activities.get(i))) {
				last = i;
			}
		}
		for (int i = activities.size() - 1; i >= 0 && i >= last && last >= 0; i--) {
			activities.remove(i).finish();
		}
	}

	/**
	 * Saves what the screen shows as a PNG at MyApplication.getScreenshotDir() + name; callers
	 * check that the file exists.
	 */
	public static void put(Activity activity, String name) {
		View view = activity.getWindow().getDecorView();
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(MyApplication.getScreenshotDir() + name);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			bitmap.recycle();
		}
	}
}
