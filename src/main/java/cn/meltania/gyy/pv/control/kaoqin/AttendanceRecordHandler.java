/*
 * Applies the view updates requested by AttendanceRecordCallBack on the thread that created the
 * fragment. Message 1 refreshes the list and its empty state, 2 shows the error view, and any
 * other code is ignored.
 */
package cn.meltania.gyy.pv.control.kaoqin;

import android.os.Handler;
import android.os.Message;

class AttendanceRecordHandler extends Handler {

    final AttendanceRecordFragment fragment;

    AttendanceRecordHandler(AttendanceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.attendanceView.updateEmptyState();
                fragment.attendanceView.notifyDataChanged();
                break;
            case 2:
                fragment.attendanceView.showError();
                break;
        }
    }
}
