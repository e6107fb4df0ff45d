/*
 * Turns messages from AttendanceStatsCallBack into view updates on the handler's thread. Message 1
 * calls updateView, 2 calls showError, and anything else is ignored.
 */
package cn.meltania.gyy.pv.control.kaoqin;

import android.os.Handler;
import android.os.Message;

class AttendanceStatsHandler extends Handler {

    final AttendanceStatsFragment fragment;

    AttendanceStatsHandler(AttendanceStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.updateView();
                break;
            case 2:
                fragment.showError();
                break;
        }
    }
}
