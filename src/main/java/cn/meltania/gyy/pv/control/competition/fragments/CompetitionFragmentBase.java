/*
 * Holds the competition home page's widgets, which a subclass binds by id, and starts the banner
 * carousel once they are bound.
 */
package cn.meltania.gyy.pv.control.competition.fragments;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.view.myview.AutoScrollViewPager;
import cn.meltania.gyy.pv.view.myview.NoScrollListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.viewpagerindicator.view.indicator.FixedIndicatorView;
import com.viewpagerindicator.view.indicator.IndicatorViewPager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 竞技化主页面
 */
@EFragment(R.layout.fragment_competition)
public class CompetitionFragmentBase extends Fragment {

	/**
	 * 下拉刷新控件
	 */
	@ViewById
	PullToRefreshScrollView scrollView;
	
	/**
	 * 轮播banner
	 */
	@ViewById
	AutoScrollViewPager bannerPager;
	
	/**
	 * 列表
	 */
	@ViewById
	NoScrollListView recommendList;
	
	/**
	 * 标题：推荐
	 */
	@ViewById
	TextView titleView;
	
	/**
	 * banner指示器
	 */
	@ViewById
	FixedIndicatorView indicatorView;
	
	/**
	 * Links indicatorView to bannerPager so the indicator tracks the page being shown.
	 */
	private IndicatorViewPager indicatorPager;
	
	@AfterViews
	void initBanner() {
		// Needs indicatorView and bannerPager to be non-null, which holds only after the
		// subclass's onViewChanged has bound them.
		indicatorPager = new IndicatorViewPager(indicatorView, bannerPager);
		// The start call and setInterval both pass 2000.
		bannerPager.startAutoScroll(2000);
		bannerPager.setInterval(2000L);
	}
	
}
