/*
 * Forwards a click to the InputActivity_ subclass's onClearClick, passing the clicked view so that
 * method can check its id.
 */
package cn.meltania.gyy.pv.control.common;

import android.view.View;

class ClearClickListener implements android.view.View.OnClickListener {

	final InputActivity_ activity;

	ClearClickListener(InputActivity_ activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onClearClick(v);
	}
}
