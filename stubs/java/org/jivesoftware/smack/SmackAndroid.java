// Stand-in for asmack's SmackAndroid (absent from smack 3.2.1): on this JVM smack needs no Android set-up, so init only loads smack's configuration.
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

	private static SmackAndroid instance;

	private SmackAndroid() {
	}

	public static synchronized SmackAndroid init(Context context) {
		if (instance == null) {
			SmackConfiguration.getVersion();
			instance = new SmackAndroid();
		}
		return instance;
	}

	public synchronized void onDestroy() {
		synchronized (SmackAndroid.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
