// Stand-in for the view-pager indicator library's IndicatorViewPager: keeps a FixedIndicatorView on the pager's current page.
package com.viewpagerindicator.view.indicator;

import android.support.v4.view.ViewPager;

public class IndicatorViewPager {

	public IndicatorViewPager(final FixedIndicatorView indicator, ViewPager viewPager) {
		indicator.follow(viewPager);
		indicator.setCurrentItem(viewPager.getCurrentItem());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setCurrentItem(position);
			}
		});
	}
}
