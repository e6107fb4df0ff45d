/*
 * Wired to the clear button of the review dialog. A click cancels the dialog, so
 * DialogCancelListener then shows the prompt bar again.
 */
package cn.meltania.gyy.pv.view.info;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final InfoDetailView owner;
	private final Dialog dialog;

	DialogDismissListener(InfoDetailView owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
