/*
 * Draws a horizontally draggable line chart. setData takes line segments as x,y pairs for
 * Canvas.drawLines and one x,y point per label, then shifts everything so the last point sits near
 * the right edge. Dragging moves every x coordinate by the finger's movement, and shiftPoints
 * refuses moves past the ends. onDraw draws a dot, a value and a caption for each point.
 */
package cn.meltania.gyy.pv.view.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.DisplayUtils;

import java.util.List;

public class TrendChartView extends View 
{
	private Paint linePaint = new Paint();
	
	private float lastPointX;
	private float touchStartX;
	
	private float[] linePoints;
	private float[] labelPositions;
	
	private List labelValues;
	private List labelTexts;
	
	private float scrollOffset;
	private float screenWidth;
	private float labelY;
	
	private Bitmap dotBitmap;

	public TrendChartView(Context context) 
	{
		super(context);
		linePaint.setColor(getResources().getColor(R.color.blue_text));
		linePaint.setStrokeWidth(3f);
		linePaint.setAntiAlias(true);
		
		screenWidth = DisplayUtils.getScreenWidth(context);
		labelY = DisplayUtils.getScreenHeight(context) / 3;
		
		dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle_blue);
	}
	
	private void shiftPoints(float offset)
	{
		// Blocks dragging right once the first point is past a fourteenth of the screen width, and
		// dragging left once the last point is left of six sevenths.
		if ((labelPositions[0] > screenWidth/14F && offset > 0) ||
				(labelPositions[labelPositions.length-2] < screenWidth*6F/7 && offset < 0))
		{
			return;
		}
		
		for (int i = 0; i < linePoints.length; i++)
		{
			if (i % 2 == 0) linePoints[i] += offset;
		}
		
		for (int i = 0; i < labelPositions.length; i++)
		{
			if (i % 2 == 0) labelPositions[i] += offset;
		}
		
		invalidate();
	}
	
	public void setData(float[] lines, float[] labels, List labelValues, List labelTexts)
	{
		linePoints = lines;
		labelPositions = labels;
		this.labelValues = labelValues;
		this.labelTexts = labelTexts;
		lastPointX = labelPositions[labelPositions.length-2];
		// Puts the last point 20 px from the right edge; a last x of 1500 on a 1080 px screen
		// gives an offset of -440.
		scrollOffset = -(lastPointX-screenWidth+20);
		shiftPoints(scrollOffset);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		canvas.drawLines(linePoints, linePaint);
		
		int valueIndex = 0;
		for (int i = 0; i < labelPositions.length; )
		{
			int today = (Integer) labelValues.get(valueIndex);
			int before = 0;
			int after = 0;
			
			if (valueIndex > 0)
			{
				before = (Integer) labelValues.get(valueIndex-1);
			}
			if (valueIndex < labelValues.size() - 1)
			{
				after = (Integer) labelValues.get(valueIndex+1);
			}
			
			float x = 0;
			float y = -20;
			
			// Labels sit 20 px above the point. On a rise or a peak they shift left 9 px per half
			// digit, so "120" moves 13.5 px. A point lower than both neighbors gets its label 30
			// px below. Missing neighbors count as 0.
			if (today >= before && today < after)
			{
				x = -9*((""+today).length()/2.0f);
			}
			else if (today < before && today >= after)
			{
				x = 0;
			}
			else if (today < before && today < after)
			{
				x = 0;
				y = 30;
			}
			else
			{
				x = -9*((""+today).length()/2.0f);
			}
			
			canvas.drawBitmap(dotBitmap, (int) (labelPositions[i]-screenWidth * 0.02), 
					(int) (labelPositions[i+1]-screenWidth * 0.02), linePaint);
			canvas.drawText(labelValues.get(valueIndex)+"", x+labelPositions[i], y+labelPositions[i+1], linePaint);
			canvas.drawText((String) labelTexts.get(valueIndex)+"", labelPositions[i]-15, labelY, linePaint);
			
			i += 2;
			valueIndex++;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			touchStartX = event.getX();
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			scrollOffset = event.getX() - touchStartX;
			shiftPoints(scrollOffset);
			touchStartX = event.getX();
		}
		// Returning true keeps move events coming after the down event.
		return true;
	}
}
