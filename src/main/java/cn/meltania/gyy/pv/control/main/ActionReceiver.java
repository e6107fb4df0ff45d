/*
 * Turns any received broadcast, whatever its action or extras, into an UPDATE_TIP message, so
 * MessageHandler refreshes the tip badges.
 */
package cn.meltania.gyy.pv.control.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver {

	final MainActivity activity;

	ActionReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.tipHandler.sendEmptyMessage(MessageHandler.UPDATE_TIP);
	}

}
