/*
 * Draws a month grid and turns taps into a day or range selection. month holds the 1st of the
 * shown month; setCalendarData, nextMonth and previousMonth move it and refill cells with 42
 * consecutive dates. onDraw paints those cells, and indexAt maps touches back to them.
 * CalendarStyle gets the view size and density in onSizeChanged and supplies the paints and
 * measures; while its dayPaint is null nothing is drawn. A completed tap goes through select,
 * which updates selStart and selEnd and reports to the listener.
 */
package cn.meltania.gyy.pv.view.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month calendar: a weekday header and six week rows, drawn with CalendarStyle. A tap selects
 * a day, or with setSelectMore(true) the two ends of a range.
 */
public class CalendarView extends View {

	private final CalendarStyle style;

	/** The first day of the month shown. */
	private final Calendar month = Calendar.getInstance();

	/** The 42 days of the grid, from the Sunday on or before the 1st. */
	private final Date[] cells = new Date[42];

	/**
	 * false: every tap selects one day; true: taps alternate between starting a range and ending
	 * it.
	 */
	private boolean selectMore;

	private Date selStart;

	/**
	 * Stays null while a range has been started but not finished; isSelected and the listener then
	 * treat the range as the single start day.
	 */
	private Date selEnd;

	/**
	 * Cell under ACTION_DOWN, or -1 when there is none; a tap counts only when the finger lifts in
	 * the same cell.
	 */
	private int downIndex = -1;

	private CalendarItemClickListener listener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		style = new CalendarStyle(this);
		setCalendarData(new Date());
	}

	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
	}

	public void setOnItemClickListener(CalendarItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the month of the given date.
	 */
	public void setCalendarData(Date date) {
		month.setTime(date);
		month.set(Calendar.DAY_OF_MONTH, 1);
		fillCells();
	}

	/** The month shown, as "yyyy-MM". */
	public String getYearAndmonth() {
		return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(month.getTime());
	}

	public String nextMonth() {
		month.add(Calendar.MONTH, 1);
		fillCells();
		return getYearAndmonth();
	}

	public String previousMonth() {
		month.add(Calendar.MONTH, -1);
		fillCells();
		return getYearAndmonth();
	}

	private void fillCells() {
		Calendar day = (Calendar) month.clone();
		// Steps back to the Sunday on or before the 1st. When the 1st is a Wednesday (DAY_OF_WEEK
		// 4), it goes back 4 − 1 = 3 days; the 42 cells then cover six full weeks.
		day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (int i = 0; i < cells.length; i++) {
			cells[i] = day.getTime();
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (width == 0) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		// Height is three quarters of the width unless the spec fixes it, so 1080 px wide gives
		// 810 px; a zero width spec falls back to the screen width.
		setMeasuredDimension(width, resolveSize(width * 3 / 4, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		style.width = w;
		style.height = h;
		style.density = getResources().getDisplayMetrics().density;
		style.initPaints();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (style.dayPaint == null) {
			return;
		}
		canvas.drawColor(style.bgColor);
		// Baseline that centres the header text vertically: ascent is negative, so subtracting
		// half of ascent plus descent moves the baseline just below the band's middle. Day numbers
		// use the same rule.
		float headerBase = style.topOffset + style.headerHeight / 2 - (style.headerPaint.ascent() + style.headerPaint.descent()) / 2;
		for (int i = 0; i < 7; i++) {
			String name = style.weekNames[i];
			float x = i * style.columnWidth + (style.columnWidth - style.headerPaint.measureText(name)) / 2;
			canvas.drawText(name, x, headerBase, style.headerPaint);
		}
		int shownMonth = month.get(Calendar.MONTH);
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < cells.length; i++) {
			float left = (i % 7) * style.columnWidth;
			float top = style.topOffset + style.headerHeight + (i / 7) * style.rowHeight;
			if (isSelected(cells[i])) {
				canvas.drawRect(left, top, left + style.columnWidth, top + style.rowHeight, style.selectPaint);
			}
			day.setTime(cells[i]);
			String text = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
			float x = left + (style.columnWidth - style.dayPaint.measureText(text)) / 2;
			float y = top + style.rowHeight / 2 - (style.dayPaint.ascent() + style.dayPaint.descent()) / 2;
			// Days of the neighbouring months that pad the grid are drawn with fillPaint rather
			// than dayPaint.
			canvas.drawText(text, x, y, day.get(Calendar.MONTH) == shownMonth ? style.dayPaint : style.fillPaint);
		}
		canvas.drawPath(style.gridPath, style.gridPaint);
	}

	private boolean isSelected(Date date) {
		if (selStart == null) {
			return false;
		}
		Date end = selEnd == null ? selStart : selEnd;
		// Inclusive at both ends; with only selStart set, only that day matches.
		return !date.before(selStart) && !date.after(end);
	}

	private int indexAt(float x, float y) {
		float top = style.topOffset + style.headerHeight;
		if (y < top || style.columnWidth <= 0 || style.rowHeight <= 0) {
			return -1;
		}
		// Clamped so touches at the right or bottom edge map to the last column or row; touches
		// above the grid, or before the style has sizes, give -1.
		int col = Math.min(6, (int) (x / style.columnWidth));
		int row = Math.min(5, (int) ((y - top) / style.rowHeight));
		return row * 7 + col;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downIndex = indexAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			int index = indexAt(event.getX(), event.getY());
			if (index >= 0 && index == downIndex) {
				select(cells[index]);
			}
			downIndex = -1;
			return true;
		default:
			return true;
		}
	}

	private void select(Date date) {
		// Starts a new selection in single mode, on the first tap of a range, or after a range has
		// been completed; in range mode selEnd stays null until the second tap.
		if (!selectMore || selStart == null || selEnd != null) {
			selStart = date;
			selEnd = selectMore ? null : date;
		} else if (date.before(selStart)) {
			selEnd = selStart;
			selStart = date;
		} else {
			selEnd = date;
		}
		invalidate();
		if (listener != null) {
			// The listener always gets a non-null end, equal to the start while a range is open,
			// plus the day actually tapped.
			listener.onDateSelected(selStart, selEnd == null ? selStart : selEnd, date);
		}
	}
}
