/*
 * Opens the buy screen's share dialog and hands the choice to BuyShareCallback, which reaches the
 * activity through this listener's field.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

import cn.meltania.gyy.pv.util.DialogUtils;

class BuyShareClickListener implements View.OnClickListener{
	final BuyWatchActivity activity;

	BuyShareClickListener(BuyWatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		DialogUtils.showShareDialog(activity,"将启明星安全手表分享至",new BuyShareCallback(this));
	}
}
