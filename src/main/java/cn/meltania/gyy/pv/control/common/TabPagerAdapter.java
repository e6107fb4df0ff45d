/*
 * Serves the tab activity's fragments to its ViewPager by list index. updateFragments removes the
 * old list's added fragments from the manager before switching to a new list. getItemPosition
 * answers POSITION_NONE, so notifyDataSetChanged makes the pager drop every page and fetch its
 * fragments again through getItem.
 */
package cn.meltania.gyy.pv.control.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * tab适配器
 *
 */
class TabPagerAdapter extends FragmentPagerAdapter {

	final BaseTabActivity activity;

	private FragmentManager fragmentManager;

	private ArrayList fragments;

	public TabPagerAdapter(BaseTabActivity activity, FragmentManager fm, ArrayList fragments) {
	
	    super(fm);
	    this.activity = activity;
	    this.fragmentManager = fm;
	    this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int pos) {
		// Every list element must be a Fragment, because the raw list is cast on each lookup.
		return (Fragment) fragments.get(pos);
	}

	// 面板更新函数
	public void updateFragments(ArrayList fs) {

		if (fragments != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// support-v4 r7 fails on removing a fragment its manager never added (the first call)
			for (Object f : fragments) if (((Fragment) f).isAdded()) ft.remove((Fragment) f);

			ft.commit();
			// Runs the removal immediately so that, when the pager rebuilds, FragmentPagerAdapter
			// finds no old fragment by its tag and calls getItem for the new list.
			fragmentManager.executePendingTransactions();
		}
		fragments = fs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null whenever the pager asks for the count.
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
