package cn.meltania.gyy.pv.api.ui;

/**
 * Opens the item at a position of a list or pager.
 */
public interface PageSelectListener {

	void onPageSelected(int position);
}
