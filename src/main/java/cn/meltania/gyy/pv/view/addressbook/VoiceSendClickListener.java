/*
 * Sends the recorded clip by posting a message with what 3 to the panel's handler. Its obj is the
 * JSON of a ChatMessage with chat type "0" and message type "1", which ChatListAdapter shows as a
 * voice entry. The message also carries the file name and the recorded seconds. The input bars are
 * then reset, and any exception is caught and logged.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

class VoiceSendClickListener implements View.OnClickListener {
	final ChatInputPanel panel;

	VoiceSendClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		try {
			ChatMessage message = new ChatMessage();
			message.setChatType("0");
			// Keeps only the part after the last "/", e.g. "/a/b/x.amr" gives "x.amr".
			message.setFileName(panel.voiceRecorder.getFilePath().substring(panel.voiceRecorder.getFilePath().lastIndexOf("/") + 1));
			message.setDuration(String.valueOf(panel.voiceRecorder.getRecordSeconds()));
			message.setLocalFlag("0");
			message.setMessageType("1");
			panel.voiceRecorder.stopPlaying();
			Message msg = panel.handler.obtainMessage();
			msg.obj = message.toJson();
			msg.what = 3;
			panel.handler.sendMessage(msg);
			panel.textInputBar.setVisibility(View.VISIBLE);
			panel.voiceInputBar.setVisibility(View.VISIBLE);
			panel.recordingBar.setVisibility(View.GONE);
			panel.playbackBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
