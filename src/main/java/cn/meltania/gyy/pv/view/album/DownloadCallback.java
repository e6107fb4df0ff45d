/*
 * Finishes the network route for saving a photo: when the download to imagePath ends, it shows a
 * toast with the outcome and closes the save popup in both cases.
 */
package cn.meltania.gyy.pv.view.album;

import android.content.Context;
import android.widget.PopupWindow;

import cn.meltania.gyy.pv.util.PhotoUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
	final SavePhotoClickListener owner;
	private final Context context;
	private final String imagePath;
	private final PopupWindow popup;

	DownloadCallback(SavePhotoClickListener savePhotoClickListener,
			Context context, String path, PopupWindow popup) {
		owner = savePhotoClickListener;
		this.context = context;
		this.imagePath = path;
		this.popup = popup;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Toasts are shown through the activity, reached via the listener's owner, while the media
		// scan uses the stored application context.
		ToastUtils.showToast(owner.owner.activity, "保存图片失败");
		popup.dismiss();
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		// Only a successful download passes its path to the media scan step, and this happens
		// before the success toast.
		PhotoUtils.scanMediaFile(context, imagePath);
		ToastUtils.showToast(owner.owner.activity, "保存图片成功！");
		popup.dismiss();
	}
}
