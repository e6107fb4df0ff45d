package com.zendatro.API;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps the stack trace of an uncaught exception in the "exceptions" preference (read by
 * CSSApi.uploadExceptions), then hands the exception on to the handler that was there before.
 */
public class CSSCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CSSCrashHandler instance = new CSSCrashHandler();
	private SharedPreferences preferences;
	private Thread.UncaughtExceptionHandler previous;

	private CSSCrashHandler() {
	}

	public static CSSCrashHandler getInstance() {
		return instance;
	}

	public synchronized void init(Context context, SharedPreferences preferences) {
		this.preferences = preferences;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previous = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		if (preferences != null) {
			String before = preferences.getString("exceptions", "");
			preferences.edit().putString("exceptions", before + trace).commit();
		}
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
