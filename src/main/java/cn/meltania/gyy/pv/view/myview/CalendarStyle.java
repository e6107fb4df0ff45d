/*
 * Holds the colors, grid geometry, paints and grid path used to draw a calendar month. The colors
 * are fixed in the constructor. Width, height and density must be set before initPaints, which
 * derives the header and row sizes, the text sizes and the grid lines from them. The grid is seven
 * columns wide, with a header row above six week rows.
 */
package cn.meltania.gyy.pv.view.myview;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.Log;

class CalendarStyle 
{
	final CalendarView calendarView;
	
	public int bgColor;
	int textColor;
	private int mutedColor;
	int gridColor;
	
	public int selectedBgColor;
	public int markColor;
	public int pressedColor;
	
	public int width;
	public int height;

	public float columnWidth;
	public float rowHeight;
	public float headerHeight;
	public float topOffset;
	public float lineWidth;
	public float density;
	
    public Paint fillPaint;
    
    public Paint gridPaint;
    public Path gridPath;
    
    public Paint dayPaint;
    public Paint headerPaint;
    public Paint lunarPaint;
    
    public Paint selectPaint;

	/**
	 * Header labels for the seven columns, starting with Sunday.
	 */
	public String[] weekNames = new String[] {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    
	CalendarStyle(CalendarView view) 
	{
		this.calendarView = view;
		bgColor = Color.parseColor("#FFFFFF");
		textColor = Color.BLACK;
		mutedColor = Color.parseColor("#666666");
		gridColor = Color.parseColor("#CCCCCC");
		markColor = Color.RED;
		selectedBgColor = Color.parseColor("#CCFFFF");
		pressedColor = Color.parseColor("#99CCFF");
	}
	
	public void initPaints() 
	{	
		float cellHeight = height/7F;
		topOffset = 0F;
		// The header is 0.91 of a seventh of the height, and the six rows share the rest; a height
		// of 700 gives a header of 91 and rows of 101.5.
		headerHeight = (float)((cellHeight + 0.3F * cellHeight) * 0.7);
		rowHeight = (height-topOffset-headerHeight)/6F;
		columnWidth = width/7F;
		
		gridPaint = new Paint();
		gridPaint.setColor(gridColor);
		gridPaint.setStyle(Paint.Style.STROKE);
		lineWidth = (float) (0.5 * density);
		// Half a density-scaled pixel, but never thinner than one pixel.
		if (lineWidth < 1F) lineWidth = 1F;
		gridPaint.setStrokeWidth(lineWidth);

		dayPaint = new Paint();
		dayPaint.setColor(textColor);
		dayPaint.setAntiAlias(true);
		float sz = rowHeight * 0.4F;
		Log.d("anCalendar", "text size:"+sz);
		dayPaint.setTextSize(sz);
		dayPaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		headerPaint = new Paint();
		headerPaint.setColor(textColor);
		headerPaint.setAntiAlias(true);
		sz = headerHeight*0.4F;
		headerPaint.setTextSize(sz);
		headerPaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		lunarPaint = new Paint();
		lunarPaint.setColor(textColor);
		lunarPaint.setAntiAlias(true);
		sz = rowHeight * 0.5F;
		lunarPaint.setTextSize(sz);
		lunarPaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		gridPath = new Path();
		gridPath.rLineTo(width, 0);
		gridPath.moveTo(0, topOffset+headerHeight);
		gridPath.rLineTo(width, 0);
		for(int i=1; i<6; i++)
		{
			gridPath.moveTo(0, topOffset+headerHeight+i*rowHeight);
			gridPath.rLineTo(width, 0);
			gridPath.moveTo(i*columnWidth, topOffset);
			gridPath.rLineTo(0, (height-topOffset));
		}
		gridPath.moveTo(6*columnWidth, topOffset);
		gridPath.rLineTo(0, (height-topOffset));
		
        fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(mutedColor);
        
		selectPaint = new Paint();
		selectPaint.setAntiAlias(true);
		selectPaint.setStyle(Paint.Style.FILL);
		selectPaint.setColor(pressedColor);
	}

}
