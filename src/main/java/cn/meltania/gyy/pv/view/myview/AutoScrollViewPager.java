package cn.meltania.gyy.pv.view.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A banner pager that moves to the next page every interval, back to the first after the last.
 */
public class AutoScrollViewPager extends ViewPager implements Runnable {

	private long interval = 3000L;

	private boolean scrolling;

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts paging; the first move comes after delayMs.
	 */
	public void startAutoScroll(int delayMs) {
		scrolling = true;
		removeCallbacks(this);
		postDelayed(this, delayMs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	@Override
	public void run() {
		if (!scrolling) {
			return;
		}
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		if (count > 1) {
			setCurrentItem((getCurrentItem() + 1) % count, true);
		}
		postDelayed(this, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		scrolling = false;
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}
