/*
 * Tapping the review prompt hides the prompt bar and opens the review dialog. DialogCancelListener
 * shows the bar again on cancel.
 */
package cn.meltania.gyy.pv.view.info;

import android.view.View;

class PromptClickListener implements View.OnClickListener {
	final InfoDetailView owner;

	PromptClickListener(InfoDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.evaluatePromptLayout.setVisibility(View.GONE);
		owner.showEvaluateDialog();
	}
}
