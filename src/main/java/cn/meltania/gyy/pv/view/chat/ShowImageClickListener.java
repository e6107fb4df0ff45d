/*
 * Handles a tap on an image message. When the local file exists, it sends uiHandler message 7
 * carrying path at once. Otherwise it downloads the image to path with xUtils HttpUtils and shows
 * the row's progress bar meanwhile. On success it sends that same message; on failure it shows a
 * toast instead. The remote URL comes from the message, or, when that is empty, is built from the
 * XMPP media URL, the message time as year and month, and the file name.
 */
package cn.meltania.gyy.pv.view.chat;

import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Opens an image message full screen (what 7 with the local path), downloading it first when
 * it is not stored here.
 */
/*package*/class ShowImageClickListener implements View.OnClickListener {
	/*package*/final ChatMessageAdapter adapter;
	private final String path;
	private final File file;
	private final ChatViewHolder holder;
	private final ChatMessage message;

	ShowImageClickListener(ChatMessageAdapter adapter, String path, File file, ChatViewHolder holder,
			ChatMessage message) {
		this.adapter = adapter;
		this.path = path;
		this.file = file;
		this.holder = holder;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Obtained once, before the branch, so the same Message goes out whether the file is
		// already present or only arrives after the download.
		final Message msg = adapter.uiHandler.obtainMessage(7, path);
		if (file.exists()) {
			adapter.uiHandler.sendMessage(msg);
			return;
		}
		String url = message.getRemoteUrl();
		if (StringUtils.isEmpty(url)) {
			url = XmppManager.getMediaUrl() + DateUtils.formatTimeMillis(Long.valueOf(message.getTimeMillis()), "yyyyMM")
					+ File.separator + message.getFileName();
		}
		holder.progressBar.setVisibility(View.VISIBLE);
		new HttpUtils().download(url, path, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo info) {
				holder.progressBar.setVisibility(View.GONE);
				adapter.uiHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(HttpException error, String text) {
				holder.progressBar.setVisibility(View.GONE);
				ToastUtils.showToast(adapter.activity, "文件下载失败");
			}
		});
	}
}
