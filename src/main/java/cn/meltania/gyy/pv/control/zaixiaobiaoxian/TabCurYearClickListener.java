/*
 * Marks the current-year tab as selected, giving it blue text at size 18 while the other three
 * tabs go black at size 16, then requests type 2 statistics through the fragment's handler.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.R;

class TabCurYearClickListener implements View.OnClickListener {
    final StatisticsFragment fragment;

    TabCurYearClickListener(StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.tabAll.setTextColor(fragment.getResources().getColor(R.color.black));
        fragment.tabAll.setTextSize(16);
        fragment.tabCurYear.setTextColor(fragment.getResources().getColor(R.color.blue_text));
        fragment.tabCurYear.setTextSize(18);
        fragment.tabCurMonth.setTextColor(fragment.getResources().getColor(R.color.black));
        fragment.tabCurMonth.setTextSize(16);
        fragment.tabCurTerm.setTextColor(fragment.getResources().getColor(R.color.black));
        fragment.tabCurTerm.setTextSize(16);
        // obj carries the period type; StatisticsHandler unboxes it and passes it to
        // loadStatistics, so 2 asks for the current year.
        Message msg = fragment.handler.obtainMessage(1);
        msg.obj = 2;
        fragment.handler.sendMessage(msg);
    }
}
