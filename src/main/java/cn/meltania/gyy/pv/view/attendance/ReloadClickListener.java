/*
 * Handles the error view's reload button by resetting to page 1 and calling loadData; unlike a
 * pull-down, it does not clear records first.
 */
package cn.meltania.gyy.pv.view.attendance;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final AttendanceListController owner;
	ReloadClickListener(AttendanceListController owner) {
		this.owner=owner;
	}
	public void onClick(View view) {
		owner.kaoqinFragment.pageNo = 1;
		owner.kaoqinFragment.loadData();		
	}
}
