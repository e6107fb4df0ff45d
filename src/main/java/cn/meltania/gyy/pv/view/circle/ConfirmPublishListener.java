/*
 * Runs when the publish confirmation is accepted. It posts message 1, carrying the text typed at
 * submit time, to the publisher's handler, then closes the tip dialog.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;

import cn.meltania.gyy.pv.util.DialogUtils;

class ConfirmPublishListener implements View.OnClickListener {
	final SubmitClickListener owner;
	private final String text;

	ConfirmPublishListener(SubmitClickListener owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void onClick(View view) {
		owner.owner.handler.sendMessage(owner.owner.handler.obtainMessage(1, text));
		DialogUtils.dismissTip();
	}
}
