/*
 * Forwards a click, with its view, to onAddAreaClick on the generated SafeAreaActivity_, so the id
 * switch there matches.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class SafeAreaClickListener implements View.OnClickListener {
	final SafeAreaActivity_ activity;

	SafeAreaClickListener(SafeAreaActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onAddAreaClick(v);
	}
}
