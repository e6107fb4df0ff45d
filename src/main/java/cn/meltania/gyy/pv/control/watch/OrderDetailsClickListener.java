/*
 * Forwards a view click to callService on the generated OrderDetailsActivity_, so the button
 * starts the phone call.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class OrderDetailsClickListener implements View.OnClickListener {
	final OrderDetailsActivity_ activity;

	OrderDetailsClickListener(OrderDetailsActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.callService();
	}
}
