/*
 * Receives login progress on the main thread. Message 0 from LoginTokenRunnable starts the device
 * bind check, message 2 dismisses the progress dialog, and other codes, including the -1 failure,
 * are ignored.
 */
package cn.meltania.gyy.pv.control.more;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.util.DialogUtils;

class LoginHandler extends Handler {
    final MoreActivity activity;

    LoginHandler(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.startBindCheck();
                break;
            case 2:
                DialogUtils.dismissProgress();
                break;
            default:
                break;
        }
    }
}
