/*
 * Handles a day picked in the calendar popup. Future days are refused with a toast. Otherwise the
 * satDate argument, not curDate, is posted as handler code 1, which loads that day's history, and
 * the popup is closed.
 */
package cn.meltania.gyy.pv.control.watch;

import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.PopupHelper;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.myview.CalendarItemClickListener;

import java.util.Date;

class DatePickedListener implements CalendarItemClickListener {
    final LocateHistoryActivity activity;

    DatePickedListener(final LocateHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(final Date curDate, final Date sunDate, final Date satDate) {
        String dataStr = activity.dateFormat.format(satDate).replace("-", "");
        // Removing the dashes from the yyyy-MM-dd text gives a yyyyMMdd number for this
        // comparison.
        if (Integer.valueOf(DateUtils.getCurrentDateString()) < Integer.valueOf(dataStr)) {
            ToastUtils.showToast(activity, "请选择正确的日期");
        } else {
            activity.historyHandler.sendMessage
                    (activity.historyHandler.obtainMessage
                            (1, activity.dateFormat.format(satDate)));

            PopupHelper.dismissPopup();
        }
    }
}
