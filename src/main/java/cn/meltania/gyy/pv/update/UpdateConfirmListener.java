/*
 * Confirm-button handler of the new-version dialog: closes that tip dialog before
 * UpdateChecker.startDownload opens the progress dialog and starts downloading.
 */
package cn.meltania.gyy.pv.update;

import android.view.View;

import cn.meltania.gyy.pv.util.DialogUtils;

class UpdateConfirmListener implements View.OnClickListener {

	final UpdateChecker owner;

	UpdateConfirmListener(UpdateChecker owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		DialogUtils.dismissTip();
		this.owner.startDownload();
	}

}
