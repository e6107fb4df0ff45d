/*
 * Main-thread handler for the state code parsed in MoreActivity.registerDevice. It starts CSS API
 * setup through initCssApi when the state is 0 or 6 and ignores every other code.
 */
package cn.meltania.gyy.pv.control.more;

import android.os.Handler;
import android.os.Message;

class ApiSetupHandler extends Handler {
    final MoreActivity activity;

    ApiSetupHandler(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.initCssApi();
                break;
            case 6:
                activity.initCssApi();
                break;
            default:
                break;
        }
    }
}
