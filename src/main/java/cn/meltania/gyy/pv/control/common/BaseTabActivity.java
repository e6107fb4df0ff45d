/*
 * Base for tabbed screens: a row of title tabs in a horizontal scroll view above a ViewPager of
 * fragments. onCreate builds the custom action bar and layout, creates empty title and fragment
 * lists, and calls the subclass's initViews to fill them. It then sizes the tabs, builds one tab
 * per title and attaches a TabPagerAdapter. Tapping a tab moves the pager to that tab's index, and
 * page changes go to a TabPageListener.
 */
package cn.meltania.gyy.pv.control.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {

	protected ImageView firstImage;
	protected ImageView progressImage;
	private int screenWidth;
	/** 每个tablitem的宽度 */
	int itemWidth;
	int indexWidth;
	int tabWidth;

	protected HorizontalScrollView scrollView;
	protected LinearLayout tabContainer;
	/** 当前的tab index */
	protected int tabIndex;

	/** tab标题集合 */
	protected ArrayList titles;
	/** tab标题的控件集合 */
	protected List<TextView> titleViews;

	boolean ready;

	protected ArrayList fragments;
	protected ViewPager viewPager;

	protected void onTabChanged(int tabIndex) {
	}

	/**
	 * 初始化数据
	 */
	protected abstract void initViews();

	/**
	 * 初始化标签
	 */
	protected void initTabs() {

		// titleViews, each tab's tag and the pager page all share index i, so titles and fragments
		// must be added in the same order.
		for (int i = 0; i < titles.size(); i++) {
			RelativeLayout rln = new RelativeLayout(this);
			TextView txtInfo = new TextView(this);
			txtInfo.setText((CharSequence) titles.get(i));
			txtInfo.setTextSize(18);
			// Only the first tab starts highlighted, which matches setCurrentItem(0) in initPager.
			if (i == 0) {
				txtInfo.setTextColor(getResources().getColor(R.color.blue_text));
			} else {
				txtInfo.setTextColor(getResources().getColor(R.color.gray_txtC));
			}
			titleViews.add(txtInfo);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, -2);
			p.addRule(RelativeLayout.CENTER_IN_PARENT);
			rln.addView(txtInfo, p);
			// With more than four titles, each tab is a quarter of the screen and the row scrolls;
			// otherwise the titles share the width. In the second branch the int division happens
			// before 0.5 is added: for example, 1000 px over 3 titles gives 333, then 333.5, cast
			// to 333.
			if (titles.size() > 4) {
				tabContainer.addView(rln, (int) (screenWidth / 4 + 0.5F), DisplayUtils.dp2px(this, 50));
			} else {
				tabContainer.addView(rln, (int) (screenWidth / titles.size() + 0.5f), DisplayUtils.dp2px(this, 50));
			}
			rln.setOnClickListener(this);
			// onClick casts this Integer tag back to choose the page.
			rln.setTag(i);
		}
	}

	private void initPager() {
		TabPagerAdapter mAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), fragments);
		viewPager.setAdapter(mAdapter);
		// The adapter receives the same list it was built with, so this call removes any of those
		// fragments that are already added and then refreshes the pager.
		mAdapter.updateFragments(fragments);
		viewPager.setOnPageChangeListener(new TabPageListener(this));
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		// Expects the Integer tag that initTabs sets on each tab container.
		viewPager.setCurrentItem((Integer) v.getTag());
	}

	/**
	 * Unlike BaseActivity, this keeps no references to the bar's views; only the return button and
	 * the title are wired.
	 */
	protected void initTitleBar(int layoutId) {
		View actionBarView = getLayoutInflater().inflate(layoutId, null);
		actionBarView.findViewById(R.id.return_button).setOnClickListener(new BaseTabActivityBackClickListener(this));
		TextView titleText = (TextView) actionBarView.findViewById(R.id.title_text);
		titleText.setText(getTitle());
		android.app.ActionBar actionBar = getActionBar();
		// 16: 显示自定义的actionbar布局
		actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.registerActivity(this);
		initTitleBar(R.layout.actionbar_layout);
		setContentView(R.layout.activity_tabbar);
		titles = new ArrayList();
		fragments = new ArrayList();
		titleViews = new ArrayList();

		// Subclasses fill titles and fragments here, so the lists must exist before this call. At
		// least one title is needed, because the width below divides by the title count.
		initViews();

		scrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
		tabContainer = (LinearLayout) findViewById(R.id.hsv_content);
		firstImage = (ImageView) findViewById(R.id.img1);
		progressImage = (ImageView) findViewById(R.id.ivAcbProgress);

		screenWidth = DisplayUtils.getScreenWidth(this);

		// For example, a 1080 px screen with 6 titles gives 1080/4.0 + 0.5 = 270.5, cast to 270 px
		// per tab.
		if (titles.size() > 4) {
			itemWidth = (int) (screenWidth / 4D + 0.5D);
		} else {
			itemWidth = (int) (screenWidth / titles.size() + 0.5f);
		}
		android.view.ViewGroup.LayoutParams p = firstImage.getLayoutParams();
		// The img1 view is given the width of one tab.
		p.width = itemWidth;
		viewPager = (ViewPager) findViewById(R.id.pager);

		// initTabs must come first because it needs tabContainer and screenWidth; initPager needs
		// viewPager and the filled fragment list.
		initTabs();
		initPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.unregisterActivity(this);
	}
}
