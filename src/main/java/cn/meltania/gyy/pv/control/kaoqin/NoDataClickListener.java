/*
 * Tapping the no-data placeholder of the statistics tab reruns loadData, which shows the loading
 * indicator and requests the statistics again.
 */
package cn.meltania.gyy.pv.control.kaoqin;

import android.view.View;

class NoDataClickListener implements View.OnClickListener {

    final AttendanceStatsFragment fragment;

    NoDataClickListener(AttendanceStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.loadData();
    }
}
