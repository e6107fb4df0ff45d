/*
 * Click listener that calls calendarView.previousMonth() and writes the first two '-'-separated
 * parts of the returned text into the TextView as year 年 month 月; text with fewer than two parts
 * makes dates[1] throw.
 */
package cn.meltania.gyy.pv.util;

import android.view.View;
import android.widget.TextView;

import cn.meltania.gyy.pv.view.myview.CalendarView;

class PrevMonthClickListener implements View.OnClickListener {
	private final CalendarView calendarView;
	private final TextView	textView;

	PrevMonthClickListener(CalendarView calendarView, TextView textView) {
		this.calendarView = calendarView;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {					
			String mYearAndMonth = calendarView.previousMonth();
			String[] dates = mYearAndMonth.split("-");
			textView.setText(dates[0]+ "年" + dates[1] + "月");							
	}
}
