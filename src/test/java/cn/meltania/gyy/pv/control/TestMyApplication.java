package cn.meltania.gyy.pv.control;

import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.xmpp.db.MessageStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests and the launcher run it (robolectric.properties). One JVM hosts one app after
 * another, so what the app keeps in statics for its one process is pointed at the new app first.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

	@Override
	public void onCreate() {
		try {
			Field editor = PrefsManager.class.getDeclaredField("editor");
			editor.setAccessible(true);
			editor.set(PrefsManager.getInstance(), getSharedPreferences("meltania", MODE_PRIVATE).edit());
			Field toast = ToastUtils.class.getDeclaredField("toast");
			toast.setAccessible(true);
			toast.set(null, null);
			Field store = MessageStore.class.getDeclaredField("instance");
			store.setAccessible(true);
			store.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}

	/**
	 * At a test's end, waits until the app's HTTP and image-loading workers are idle: what they
	 * would post later runs in the next test, before its app exists.
	 */
	@Override
	public void afterTest(Method method) {
		try {
			for (long end = System.currentTimeMillis() + 10000; busyWorkers() && System.currentTimeMillis() < end;) Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static boolean busyWorkers() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if ((t.getName().startsWith("HttpUtils") || t.getName().startsWith("uil-pool")) && t.getState() == Thread.State.RUNNABLE) return true;
		return false;
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}
}
