/*
 * Forwards a click to onPayClick on the generated ServicePayActivity_, which starts the page's
 * charging-info script.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class ServicePayClickListener implements View.OnClickListener {
	final ServicePayActivity_ activity;

	ServicePayClickListener(ServicePayActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onPayClick();
	}
}
