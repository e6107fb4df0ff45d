/*
 * Worker started by UpdateChecker.startDownload: reads the APK URL from the version response and
 * stores the downloadApk result, null on failure, in the owner's apkFile.
 */
package cn.meltania.gyy.pv.update;

import cn.meltania.gyy.pv.util.JsonHelper;

class DownloadThread extends Thread {

	final UpdateChecker owner;

	DownloadThread(UpdateChecker owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			String url = JsonHelper.getString(owner.responseJson, "url");
			this.owner.apkFile = this.owner.downloadApk(url, this.owner.progressDialog);
		} catch (Exception e) {
			e.printStackTrace();
			if (this.owner.progressDialog.isShowing()) {
				this.owner.progressDialog.dismiss();
				this.owner.progressDialog = null;
			}
		}
	}

}
