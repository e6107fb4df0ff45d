/*
 * Delayed task posted by MyApplication.saveBarHeightsDelayed: it measures the status bar and
 * action bar heights and stores each as a decimal string in preferences; once both keys hold
 * values, that method stops posting it.
 */
package cn.meltania.gyy.pv.control;

import android.content.Context;

import cn.meltania.gyy.pv.util.DisplayUtils;
import cn.meltania.gyy.pv.util.PrefsManager;

class StatusBarHeightSaver implements Runnable {

	private final Context context;

	private final android.app.ActionBar actionBar;

	StatusBarHeightSaver(Context context, android.app.ActionBar actionBar) {
		this.context = context;
		this.actionBar = actionBar;
	}

	@Override
	public void run() {
		int statusBarHeight = DisplayUtils.getStatusBarHeight(this.context);
		int actionBarHeight = this.actionBar.getHeight();
		PrefsManager.getInstance().putString(this.context, "statusBarHeight", statusBarHeight + "");
		PrefsManager.getInstance().putString(this.context, "actionBarHeight", actionBarHeight + "");
	}

}
