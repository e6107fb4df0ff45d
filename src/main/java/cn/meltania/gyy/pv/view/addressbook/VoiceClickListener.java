/*
 * Plays a voice clip when its row's button is tapped. It sets the adapter's playing flag, sends
 * the message's JSON to messageHandler as what 4, and builds an animation message for animHandler.
 * The animation starts at once if the clip is on disk; otherwise VoiceMessageDownloadCallback
 * sends it after the download succeeds.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import com.lidroid.xutils.HttpUtils;

import java.io.File;

class VoiceClickListener implements View.OnClickListener {

	final ChatMessageAdapter owner;

	private final String path;
	private final int position;
	private final ChatMessage message;
	private final ViewHolder holder;

	VoiceClickListener(ChatMessageAdapter adapter, String filePath, int messagePosition, ChatMessage chatMessage, ViewHolder viewHolder) {
		owner = adapter;
		path = filePath;
		position = messagePosition;
		message = chatMessage;
		holder = viewHolder;
	}

	@Override
	public void onClick(View v) {

		if (owner.playing) {
			return;
		}

		owner.playing = true;

		File local = new File(path);

		Message msg1 = owner.messageHandler.obtainMessage();
		// Reads the message by position from the adapter's list at tap time instead of using the
		// captured one.
		msg1.obj = ((ChatMessage) owner.getMessage(position)).toJson();
		msg1.what = 4;
		owner.messageHandler.sendMessage(msg1);

		Message msg2 = owner.animHandler.obtainMessage();
		// Direction '0' selects what 1, any other direction what 0; VoicePlayHandler passes this
		// value on to the animation helper.
		int what = "0".equals(message.getDirection()) ? 1 : 0;
		// VoicePlayHandler multiplies arg1 by 1000, e.g. '5' gives 5000; a non-numeric duration
		// throws NumberFormatException.
		msg2.arg1 = Integer.valueOf(message.getDuration());
		msg2.what = what;
		msg2.obj = holder.imageView;

		if (local.exists()) {
			owner.animHandler.sendMessage(msg2);
		} else {
			String httpUrl = message.getFileUrl();

            if(StringUtils.isEmpty(httpUrl)) {
			    httpUrl = XmppManager.getMediaUrl()
					+ DateUtils.formatTimeMillis(Long.valueOf(message.getTimestamp()), "yyyyMM")
					+ File.separator
					+ message.getFileName();
            }
            if(!StringUtils.isEmpty(httpUrl)) {
		        HttpUtils http = new HttpUtils();
		        http.download(
		        		httpUrl,
		                path, new VoiceMessageDownloadCallback(this, msg2));
            }
		}
	}
}
