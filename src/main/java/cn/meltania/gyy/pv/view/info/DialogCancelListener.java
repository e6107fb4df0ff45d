/*
 * Reacts to the review dialog being cancelled. It shows the owner's review prompt bar again and
 * switches the activity window to adjust-resize through KeyboardUtils.
 */
package cn.meltania.gyy.pv.view.info;

import android.content.DialogInterface;
import android.view.View;

import cn.meltania.gyy.pv.util.KeyboardUtils;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final InfoDetailView owner;

	DialogCancelListener(InfoDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.evaluatePromptLayout.setVisibility(View.VISIBLE);
		KeyboardUtils.setAdjustResize(owner.activity);
	}
}
