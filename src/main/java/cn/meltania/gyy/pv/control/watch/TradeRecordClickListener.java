/*
 * Opens the trade record screen when clicked; the mall activity is not finished, so it stays
 * beneath on the back stack.
 */
package cn.meltania.gyy.pv.control.watch;

import android.content.Intent;
import android.view.View;

//交易记录点击事件
class TradeRecordClickListener implements View.OnClickListener {
	final WatchMallActivity activity;

	TradeRecordClickListener(WatchMallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, TradeRcdActivity_.class));
	}
}
