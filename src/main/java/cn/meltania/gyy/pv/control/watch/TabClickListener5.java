/*
 * Passes the clicked view to onTabClick, which switches tabs by its id and ignores ids it does not
 * list.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class TabClickListener5 implements View.OnClickListener{
	private final BindedWatchMainActivity_ activity;

	TabClickListener5(BindedWatchMainActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onTabClick(view);
	}
}
