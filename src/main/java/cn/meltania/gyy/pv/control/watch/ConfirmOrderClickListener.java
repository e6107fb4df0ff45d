/*
 * Forwards each click to the confirm activity's requestOrderInfo, which asks the web page for the
 * entered order.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

//订单确认页点击事件
class ConfirmOrderClickListener implements View.OnClickListener {

	final ConfirmOrderActivity_ activity;
	
	ConfirmOrderClickListener(ConfirmOrderActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestOrderInfo();
	}
}
