/*
 * Handles a click on the empty-state view by resetting the fragment's page counter to 1 and
 * reloading through the controller's package-visible field.
 */
package cn.meltania.gyy.pv.view.attendance;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final AttendanceListController owner;

	EmptyClickListener(AttendanceListController owner) {
		this.owner=owner;
	}

	public void onClick(View view) {
		owner.kaoqinFragment.pageNo = 1;
		owner.kaoqinFragment.loadData();
	}
}
