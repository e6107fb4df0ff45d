/*
 * Draws a downloaded chat picture into its row, but only if the row still shows that picture.
 */
package cn.meltania.gyy.pv.view.addressbook;

import cn.meltania.gyy.pv.util.ImageLoader2;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ImageDownloadCallback extends RequestCallBack {

	final ChatMessageAdapter owner;

	private final String path;

	private final ViewHolder holder;

	ImageDownloadCallback(ChatMessageAdapter adapter, String filePath, ViewHolder viewHolder) {
		owner = adapter;
		path = filePath;
		holder = viewHolder;
		// Tags the image view with the target path when the download starts; getView clears the
		// tag whenever the view is rebound.
		holder.imageView.setTag(path);
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// A recycled row has a different or null tag, so a late download for an earlier message is
		// not drawn there.
		if (!path.equals(holder.imageView.getTag())) {
			return;
		}
		ImageLoader2.displayLocalImage(owner.activity, path,
				holder.imageView);
	}
}
