package cn.meltania.gyy.pv.view.myview;

import java.util.Date;

/**
 * A tap on a day of a CalendarView: the selected range (start and end are the same day in
 * single selection) and the day tapped.
 */
public interface CalendarItemClickListener {

	void onDateSelected(Date startDate, Date endDate, Date selectDate);
}
