// Stand-in for the view-pager indicator library's FixedIndicatorView: one dot per page, the current one filled; a tap turns the page.
package com.viewpagerindicator.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FixedIndicatorView extends View {

	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private int current;

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedPaint.setColor(Color.WHITE);
		otherPaint.setColor(Color.argb(128, 255, 255, 255));
	}

	void follow(ViewPager viewPager) {
		this.pager = viewPager;
		invalidate();
	}

	void setCurrentItem(int position) {
		current = position;
		invalidate();
	}

	private int count() {
		return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		if (n == 0) {
			return;
		}
		float slot = getWidth() / (float) n;
		float radius = Math.min(slot, getHeight()) / 4f;
		for (int i = 0; i < n; i++) {
			canvas.drawCircle(slot * (i + 0.5f), getHeight() / 2f, radius, i == current ? selectedPaint : otherPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int n = count();
		if (n == 0 || getWidth() == 0) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			pager.setCurrentItem(Math.min(n - 1, (int) (event.getX() * n / getWidth())));
		}
		return true;
	}
}
