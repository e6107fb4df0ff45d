/*
 * Turns a tap in the role list into message 1 for roleHandler carrying the role name, then closes
 * and forgets the dialog.
 */
package cn.meltania.gyy.pv.view.regist;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class RoleItemClickListener implements AdapterView.OnItemClickListener {
	RoleItemClickListener(ThirdStepRegistView view) {
		this.view = view;
	}

	private final ThirdStepRegistView view;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions map straight onto roleNames, so the list must show the roles in that
		// order.
		String role = this.view.roleNames[position];

		Message selMsg = this.view.roleHandler.obtainMessage(1);
		selMsg.obj = role;
		this.view.roleHandler.sendMessage(selMsg);
		if (this.view.roleDialog != null) {
			this.view.roleDialog.dismiss();
			this.view.roleDialog = null;
		}
	}
}
