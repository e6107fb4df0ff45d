/*
 * Cancel-button handler on the download dialog; delegates to UpdateChecker.cancelDownload, which
 * stops the copy loop.
 */
package cn.meltania.gyy.pv.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final UpdateChecker owner;

	CancelClickListener(UpdateChecker owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		this.owner.cancelDownload();
	}

}
