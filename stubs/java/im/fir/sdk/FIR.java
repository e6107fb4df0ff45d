// Stand-in for the fir.im crash-report SDK (a reporting service, not rebuilt): it keeps the custom values and sends nothing.
package im.fir.sdk;

import android.app.Application;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FIR {

	private static final Map<String, String> VALUES = new ConcurrentHashMap<String, String>();

	private FIR() {
	}

	public static void init(Application app) {
		Log.i("FIR", "crash reports off for " + app.getPackageName());
	}

	public static void addCustomizeValue(String key, String value) {
		VALUES.put(key, value == null ? "" : value);
	}
}
