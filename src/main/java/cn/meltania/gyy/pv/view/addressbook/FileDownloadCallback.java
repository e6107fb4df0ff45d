/*
 * Finishes the download that ImageClickListener starts for a file not yet on disk. On success it
 * posts the prepared message to the adapter's messageHandler and hides the progress bar; on
 * failure it shows a toast, hides the bar and clears playing so later taps work again.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FileDownloadCallback extends RequestCallBack {
	final ImageClickListener owner;

	private final Message message;

	private final ViewHolder holder;

	FileDownloadCallback(ImageClickListener listener, Message viewMessage, ViewHolder viewHolder) {
		owner = listener;
		message = viewMessage;
		holder = viewHolder;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showToast(owner.owner.activity, "文件下载失败");
		holder.progressBar.setVisibility(View.GONE);
		owner.owner.playing = false;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// The message was prepared before the download and carries the file path as obj with what
		// 7.
		owner.owner.messageHandler.sendMessage(message);
		holder.progressBar.setVisibility(View.GONE);
	}
}
