/*
 * Static debug and error logging through android.util.Log, gated by one process-wide flag that
 * starts on and is flipped by setEnabled; a call whose tag or message StringUtils.isEmpty reports
 * empty is dropped.
 */
package cn.meltania.gyy.pv.util;

import android.util.Log;

/**
 * 日志类
 *
 */
public class Logger {
	private static boolean enabled = true;

	public static void debug(String tag, String msg) {
		if (enabled && !StringUtils.isEmpty(tag) && !StringUtils.isEmpty(msg)) {
			Log.d(tag, msg);
		}
	}

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	public static void error(String tag, String msg) {
		if (enabled && !StringUtils.isEmpty(tag) && !StringUtils.isEmpty(msg)) {
			Log.e(tag, msg);
		}
	}
}
