/*
 * Handles a date tap in the homework calendar popup. A date after today is refused with a toast
 * and the popup stays open. Today or an earlier date closes the popup and loads that day's records
 * through the activity's HomeworkRecordView, using the yyyy-MM-dd form.
 */
package cn.meltania.gyy.pv.control.homework;

import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.PopupHelper;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.myview.CalendarItemClickListener;

import java.util.Date;

// 点击日期的事件, 选择日期要小于或等于当前日期
class DatePickedListener implements CalendarItemClickListener {
    final DatePickerClickListener owner;

    DatePickedListener(DatePickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSelected(Date startDate, Date endDate, Date selectDate) {
        // Formatting as yyyy-MM-dd and dropping the dashes gives yyyyMMdd digits, which as
        // integers order the same way as calendar dates, so a plain < against the current date
        // decides whether the pick lies in the future.
        String selectedDate = owner.activity.dateFormat.format(selectDate).replace("-", "");
        int currentDate = Integer.valueOf(DateUtils.getCurrentDateString());
        if (currentDate < Integer.valueOf(selectedDate)) {
            ToastUtils.showToast(owner.activity, "请选择正确的日期");
        } else {
            PopupHelper.dismissPopup();
            owner.activity.datePopup.loadRecords(owner.activity.dateFormat.format(selectDate));
        }
    }
}
