/*
 * Click handler for one recommendation page: it keeps the page position and asks the adapter to
 * open that item's detail screen.
 */
package cn.meltania.gyy.pv.control.notice.recommend;

import android.view.View;

class ItemClickListener implements android.view.View.OnClickListener {

	private final int position;
	final RecommendPagerAdapter adapter;

	public ItemClickListener(RecommendPagerAdapter adapter2, int position) {
		this.adapter = adapter2;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.startDetailActivity(position);
	}

}
