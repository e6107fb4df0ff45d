/*
 * Forwards each click on the view it is attached to into the buy activity's onBuyClick.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

// 购买点击事件
class BuyWatchClickListener implements View.OnClickListener {

	final BuyWatchActivity_ activity;

	BuyWatchClickListener(BuyWatchActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBuyClick();
	}
}
