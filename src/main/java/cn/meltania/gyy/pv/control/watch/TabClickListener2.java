/*
 * Forwards any click to the activity's onTabClick, which chooses the tab or title action from the
 * view's id.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class TabClickListener2 implements View.OnClickListener{
	private final BindedWatchMainActivity_ activity;

	TabClickListener2(BindedWatchMainActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onTabClick(view);
	}
}
