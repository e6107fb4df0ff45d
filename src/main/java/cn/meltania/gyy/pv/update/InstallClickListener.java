/*
 * Install-button handler for the download dialog: starts the package installer on the downloaded
 * APK, then dismisses a still-showing dialog.
 */
package cn.meltania.gyy.pv.update;

import android.view.View;

class InstallClickListener implements View.OnClickListener {

	final UpdateChecker owner;

	InstallClickListener(UpdateChecker owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		this.owner.installApk();

		if (this.owner.progressDialog.isShowing()) {
			this.owner.progressDialog.dismiss();
		}
	}

}
