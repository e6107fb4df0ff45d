/*
 * Answers any broadcast, whatever its action or extras, by sending an empty message with what 0 to
 * the activity's tipHandler.
 */
package cn.meltania.gyy.pv.control.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final MoreActivity activity;

    RefreshReceiver(MoreActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.tipHandler.sendEmptyMessage(0);
    }
}
