/*
 * On page selection, records the new position in PhotoPagerView and rewrites the indicator with
 * the one-based position and the page count. For example, selecting position 2 of 5 pages passes 3
 * and 5 to viewpager_indicator.
 */
package cn.meltania.gyy.pv.view.photo;

import android.support.v4.view.ViewPager;

import cn.meltania.gyy.pv.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoPagerView owner;
	PageChangeListener(PhotoPagerView owner) {
		this.owner=owner;
	}

	public void onPageScrollStateChanged(int state) {}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	public void onPageSelected(int position) {
		owner.currentPosition=position ;
		String text = owner.activity.getString(R.string.viewpager_indicator, (position + 1) , owner.viewPager.getAdapter().getCount());
		owner.indicator.setText(text);
	}
}
