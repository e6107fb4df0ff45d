/*
 * Marks the current-term tab as selected, giving it blue text at size 18 while the other three
 * tabs go black at size 16, then requests type 3 statistics through the fragment's handler.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.R;

class TabCurTermClickListener implements View.OnClickListener {
    final StatisticsFragment fragment;

    TabCurTermClickListener(StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.tabAll.setTextColor(fragment.getResources().getColor(R.color.black));
        fragment.tabAll.setTextSize(16);
        fragment.tabCurYear.setTextColor(fragment.getResources().getColor(R.color.black));
        fragment.tabCurYear.setTextSize(16);
        fragment.tabCurMonth.setTextColor(fragment.getResources().getColor(R.color.black));
        fragment.tabCurMonth.setTextSize(16);
        fragment.tabCurTerm.setTextColor(fragment.getResources().getColor(R.color.blue_text));
        fragment.tabCurTerm.setTextSize(18);
        // obj carries the period type; StatisticsHandler unboxes it and passes it to
        // loadStatistics, so 3 asks for the current term.
        Message msg = fragment.handler.obtainMessage(1);
        msg.obj = 3;
        fragment.handler.sendMessage(msg);
    }
}
