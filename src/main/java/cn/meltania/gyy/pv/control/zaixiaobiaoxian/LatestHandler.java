/*
 * Runs fragment UI updates requested by the callbacks: message 1 redraws via refreshView, message
 * 2 shows the error view, and other codes are ignored.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import android.os.Handler;
import android.os.Message;

class LatestHandler extends Handler {
    final LatestFragment fragment;

    LatestHandler(LatestFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                fragment.refreshView();
                break;
            case 2:
                fragment.showError();
                break;
        }
    }
}
