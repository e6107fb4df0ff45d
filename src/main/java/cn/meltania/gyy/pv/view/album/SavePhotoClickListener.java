/*
 * Saves the photo on the current page when the popup's save button is tapped. It first copies the
 * image from the image loader's disk cache into the downloads folder. Only if that copy fails and
 * the network is up does it download the image again, and DownloadCallback then shows the toast
 * and closes the popup.
 */
package cn.meltania.gyy.pv.view.album;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PhotoUtils;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Map;

class SavePhotoClickListener implements View.OnClickListener {
	final PhotoDetailView owner;
	private final Context context;
	private final PopupWindow popup;

	SavePhotoClickListener(PhotoDetailView owner, Context context, PopupWindow popup) {
		this.owner = owner;
		this.context = context;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		String url = (String) ((Map<String, String>) owner.photos
				.get(owner.currentIndex)).get("imageContent");
		url = url.replace("_thb", "");
		if (StringUtils.isEmpty(url)) {
			ToastUtils.showToast(owner.activity, "保存图片失败");
		} else {
			File srcFile = ImageLoader.getInstance().getDiskCache()
					.get(url);
			// After a successful copy the popup closes here; on failure it stays open while the
			// download runs or the offline toast is shown.
			if (PhotoUtils.saveFileToDownloads(context, srcFile)) {
				ToastUtils.showToast(context, "保存图片成功！");
				popup.dismiss();
			} else {
				if (!NetworkUtils.isNetworkAvailable(owner.activity)) {
					ToastUtils.showToast(owner.activity,
							"当前网络不可用，请检查你的网络设置");
				} else {
					// The file name is the current time in milliseconds, so a time of 1234567
					// gives 1234567.jpg, appended directly to the download directory string.
					String path = PhotoUtils.getDownloadDir()
							+ System.currentTimeMillis() + ".jpg";
					HttpUtils http = new HttpUtils();
					http.download(url, path, true, true,
							new DownloadCallback(this, context, path, popup));
				}
			}
		}
	}
}
