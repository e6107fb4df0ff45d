/*
 * Drives the in-app update flow. checkUpdate requests version info, VersionCallback stores it in
 * responseJson and signals the handler with -99, and onVersionChecked compares version codes and
 * may show the update dialog. Confirming runs startDownload, which opens a progress dialog and
 * starts DownloadThread; downloadApk streams the APK, posts -98 progress messages and keeps the
 * file only if its signatures match the installed app. Listener classes share state through
 * package-private fields.
 */
package cn.meltania.gyy.pv.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;

import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.myview.DownloadProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"SdCardPath", "DefaultLocale"})
public class UpdateChecker {

	Context context = null;

	Handler handler = null;

	// Installed version code, read once in the constructor; 0 if the lookup failed.
	int currentVersion = 0;

	int latestVersion = 0;

	// Parsed version response set by VersionCallback; onVersionChecked, showUpdateDialog and
	// DownloadThread read it, so they need it set first.
	JSONObject responseJson = null;

	DownloadProgressDialog progressDialog = null;

	File apkFile = null;

	// Polled by the copy loop in downloadApk; cancelDownload clears it to stop the transfer.
	boolean downloading = true;

	public UpdateChecker(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		this.currentVersion = getVersionCode();
	}

	private int getVersionCode() {
		PackageManager pm = this.context.getPackageManager();

		int versionCode = 0;
		try {
			versionCode = pm.getPackageInfo(this.context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	// Accepts the archive only if it declares this app's package name and its signature set equals
	// the installed app's, compared as sets so order does not matter; any missing data or
	// exception means false.
	private boolean hasInstalledSignature(File apk) {
		PackageManager pm = this.context.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !this.context.getPackageName().equals(archive.packageName)
					|| archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@SuppressLint("DefaultLocale")
	public File downloadApk(String url, DownloadProgressDialog progressDialog) {
		File ret = null;

		// Without mounted external storage or an http(s) URL nothing is downloaded and null is
		// returned.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				|| !URLUtil.isNetworkUrl(url)) {
			return ret;
		}

		InputStream in = null;
		FileOutputStream out = null;
		try {
			URL apkUrl = new URL(url);
			URLConnection urlconn = apkUrl.openConnection();
			urlconn.connect();
			in = urlconn.getInputStream();
			if (in == null) {
				throw new RuntimeException("stream is null");
			}
			int totalSize = urlconn.getContentLength();
			progressDialog.setMax(totalSize);
			// Splits the last path segment at its final dot, lowercasing only the extension:
			// .../App.APK gives App.apk.
			String fileName = url.substring(url.lastIndexOf(".") + 1, url.length()).toLowerCase();
			String downLoadName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
			File target;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				target = new File(MyApplication.storageDir + File.separator + "file/" + downLoadName
						+ "." + fileName);
			} else {
				target = new File("/data/data/" + this.context.getPackageName() + "/" + downLoadName
						+ "." + fileName);
			}

			target.getParentFile().mkdirs();
			out = new FileOutputStream(target);
			byte[] buffer = new byte[512];
			int downloadSize = 0;
			int ch;
			int count = 0;
			while ((ch = in.read(buffer)) != -1 && this.downloading) {
				out.write(buffer, 0, ch);
				downloadSize += ch;
				int progress = downloadSize / totalSize;
				count++;
				// Posts progress every 200 reads, so at most 102,400 bytes apart with the 512-byte
				// buffer, sparing the handler.
				if (count == 200) {
					// -98: download progress update
					Message progressUpdateMsg = this.handler.obtainMessage(-98);
					progressUpdateMsg.obj = downloadSize;
					this.handler.sendMessage(progressUpdateMsg);
					count = 0;
				}

			}

			out.close();

			// A final message reports the exact total, since the loop may end between 200-read
			// intervals.
			Message progressUpdateMsg = this.handler.obtainMessage(-98);
			progressUpdateMsg.obj = downloadSize;
			this.handler.sendMessage(progressUpdateMsg);
			if (!hasInstalledSignature(target)) {
				target.delete();
				return ret;
			}
			return target;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;

	}

	public void checkUpdate() {
		HashMap params = new HashMap();
		RequestHelper.REQUEST_OBJ.get("http://www.app-update.example/version/getVersion.htm?type=1", params,
				new VersionCallback(this));
	}

	// Sets the dialog's progress in bytes, against the content-length max that downloadApk set;
	// does nothing before startDownload creates the dialog.
	public void updateProgress(int size) {
		if (this.progressDialog != null) {
			this.progressDialog.setProgress(size);
		}
	}

	// Compares integer version codes: installed 12 against remote 13 shows the update dialog,
	// while 13 against 13 toasts only when the flag is true; a missing field is swallowed.
	public void onVersionChecked(boolean onlyShowMsgIfLatest) {
		try {
			this.latestVersion = this.responseJson.getInt("version_code");

			if (this.currentVersion < this.latestVersion) {
				showUpdateDialog();
				return;
			}
			else if (onlyShowMsgIfLatest) {
				ToastUtils.showToast(this.context, "当前版本已经是最新版本");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Joins the version_desc array with newlines; if it is not an array, the catch falls back to
	// its plain string value.
	protected void showUpdateDialog() {
		StringBuffer sb = new StringBuffer();

		JSONArray desc_arr = null;
		try {
			desc_arr = this.responseJson.getJSONArray("version_desc");

			if (desc_arr != null && desc_arr.length() > 0) {
				for (int i = 0; i < desc_arr.length(); i++) {
					sb.append(desc_arr.getString(i));
					if (i < desc_arr.length() - 1) {
						sb.append("\n");
					}
				}
			}
		} catch (Exception e) {
			sb.append(JsonHelper.getString(this.responseJson, "version_desc"));
		}

		DialogUtils.showTip((Activity) this.context, "发现新版本", sb.toString(), "立即更新", "暂不更新",
				new UpdateConfirmListener(this));
	}

	// The dialog is created before the thread starts because DownloadThread passes it to
	// downloadApk, which calls setMax on it.
	protected void startDownload() {
		this.progressDialog = new DownloadProgressDialog(this.context);
		this.progressDialog.onProgressUpdate(1);
		this.progressDialog.setButtonListeners(new InstallClickListener(this),
				new CancelClickListener(this));

		this.progressDialog.show();

		Thread downloadThread = new DownloadThread(this);
		downloadThread.start();
	}

	protected void installApk() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(this.apkFile), "application/vnd.android.package-archive");
		this.context.startActivity(intent);
	}

	// Only clears the flag; the download thread sees it at its next read and leaves the copy loop.
	protected void cancelDownload() {
		this.downloading = false;

		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

}
