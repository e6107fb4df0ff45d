/*
 * Checks each date the picker moves to against the reference yyyyMMdd date that DialogUtils passes
 * as today. A negative mode refuses later dates, a positive mode refuses earlier ones, and mode 0
 * accepts every date. A refused date shows a toast and resets the picker to today. An accepted
 * date goes into the shared Calendar and into DialogUtils.selectedDate.
 */
package cn.meltania.gyy.pv.util;

import android.app.Activity;
import android.widget.DatePicker;

import java.util.Calendar;

class DateChangeListener implements DatePicker.OnDateChangedListener {
	private final int mode;
	private final String startDate;
	private final Activity context;
	private final Calendar c;

	DateChangeListener(int mode, String startDate, Activity context, Calendar c) {
		this.mode = mode;
		this.startDate = startDate;
		this.context = context;
		this.c = c;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		c1.set(Calendar.YEAR, year);
		c1.set(Calendar.MONTH, month);
		c1.set(Calendar.DAY_OF_MONTH, day);
		String changeTime = DateUtils.formatTimeMillis(c1.getTimeInMillis(),
				"yyyyMMdd");
		// yyyyMMdd strings compare correctly as integers because year, month and day each sit at
		// fixed digit positions.
		if (mode < 0 && Integer.valueOf(startDate) < Integer.valueOf(changeTime)) {
			ToastUtils.showToast(context, "您选到未来的日期了");
			view.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH), this);
		} else if (mode > 0
				&& Integer.valueOf(startDate) > Integer.valueOf(changeTime)) {
			ToastUtils.showToast(context, "您选到已经过去的日期了");
			view.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH), this);
		} else {
			this.c.set(year, month, day);
			StringBuilder sb = new StringBuilder();
			sb.append(year).append("-");
			// The month is 0-based, so index 8 becomes "09" and index 9 becomes "10".
			if (month < 9) {
				sb.append("0").append(month + 1);
			} else {
				sb.append(month + 1);
			}
			sb.append("-");
			if (day < 10) {
				sb.append("0").append(day);
			} else {
				sb.append(day);
			}
			DialogUtils.selectedDate = sb.toString();
		}
	}
}
