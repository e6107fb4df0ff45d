/*
 * Reload button of the statistics error view; a click reruns loadData to request the statistics
 * again.
 */
package cn.meltania.gyy.pv.control.kaoqin;

import android.view.View;

class StatsReloadListener implements View.OnClickListener {

    final AttendanceStatsFragment fragment;

    StatsReloadListener(AttendanceStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.loadData();
    }
}
