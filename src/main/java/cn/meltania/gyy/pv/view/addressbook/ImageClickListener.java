/*
 * Handles a tap on a picture in a chat row. If the file is already on disk it posts the path to
 * the adapter's messageHandler as what 7. Otherwise it shows the row's progress bar and downloads
 * the file to that path, and FileDownloadCallback sends the same message when the download
 * finishes.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import com.lidroid.xutils.HttpUtils;

import java.io.File;

class ImageClickListener implements View.OnClickListener {

	final ChatMessageAdapter owner;

	private final String path;

	private final File file;

	private final ViewHolder holder;

	private final ChatMessage message;

	ImageClickListener(ChatMessageAdapter adapter,
			String filePath,
			File localFile,
			ViewHolder viewHolder,
			ChatMessage chatMessage) {
		owner = adapter;
		path = filePath;
		file = localFile;
		holder = viewHolder;
		message = chatMessage;
	}

	@Override
	public void onClick(View v) {
		// Ignores the tap while a voice clip plays or another file is being fetched.
		if (owner.playing) {
			return;
		}
		owner.playing = true;

		Message msg = owner.messageHandler.obtainMessage();
		msg.obj = path;
		msg.what = 7;

		// Checked at tap time rather than when the row was bound.
		if (file.exists()) {
			owner.messageHandler.sendMessage(msg);
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);

			String httpUrl = message.getFileUrl();

            if(StringUtils.isEmpty(httpUrl)) {
			    // Same fallback pattern the adapter uses: media base URL, the message's yyyyMM, a
			    // separator, then the file name.
			    httpUrl = XmppManager.getMediaUrl()
					+ DateUtils.formatTimeMillis(Long.valueOf(message.getTimestamp()), "yyyyMM")
					+ File.separator
					+ message.getFileName();
            }
            if(StringUtils.isEmpty(httpUrl)) {
            	ToastUtils.showToast(owner.activity, "文件下载失败");
            }else {
		        HttpUtils http = new HttpUtils();
		        http.download(
		        		httpUrl,
		                path, new FileDownloadCallback(this, msg, holder));
            }
		}
	}
}
