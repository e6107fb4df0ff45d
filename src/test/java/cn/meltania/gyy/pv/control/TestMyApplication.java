package cn.meltania.gyy.pv.control;

import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;

import java.lang.reflect.Field;

/**
 * The app as the tests and the launcher run it (robolectric.properties). One JVM hosts one app after
 * another, so what the app keeps in statics for its one process is pointed at the new app first.
 */
public class TestMyApplication extends MyApplication {

	@Override
	public void onCreate() {
		try {
			Field editor = PrefsManager.class.getDeclaredField("editor");
			editor.setAccessible(true);
			editor.set(PrefsManager.getInstance(), getSharedPreferences("meltania", MODE_PRIVATE).edit());
			Field toast = ToastUtils.class.getDeclaredField("toast");
			toast.setAccessible(true);
			toast.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
