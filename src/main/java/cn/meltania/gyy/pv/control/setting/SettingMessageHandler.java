/*
 * Relays messages posted to the settings screen into its versionChecker: code -99 reports a
 * finished check and code -98 forwards a progress value; both are skipped while versionChecker is
 * null.
 */
package cn.meltania.gyy.pv.control.setting;

import android.os.Handler;
import android.os.Message;

class SettingMessageHandler extends Handler {

	final SystemSetActivity owner;

	SettingMessageHandler(SystemSetActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case -99: {
			if (null != owner.versionChecker) {
				owner.versionChecker.onVersionChecked(true);
			}
			break;
		}
		case -98: {
			// The cast requires msg.obj to be an Integer; a null obj throws on unboxing before the
			// range check.
			int rat = (Integer) msg.obj;
			if (null != owner.versionChecker && rat >= 0)
				owner.versionChecker.updateProgress(rat);
			break;
		}

		}

	}

}
