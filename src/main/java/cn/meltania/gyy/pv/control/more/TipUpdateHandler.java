/*
 * Main-thread handler: message 0 redraws MoreActivity's tip dots through refreshTipDots, and other
 * codes are ignored.
 */
package cn.meltania.gyy.pv.control.more;

import android.os.Handler;
import android.os.Message;

class TipUpdateHandler extends Handler {
    final MoreActivity activity;

    TipUpdateHandler(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.refreshTipDots();
                break;
            default:
                break;
        }
    }
}
