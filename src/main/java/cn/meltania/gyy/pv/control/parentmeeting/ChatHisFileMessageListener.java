/*
 * Handles incoming chat messages whose JSON body names a file. It downloads that file for the
 * stored peer name, then sends code 7 with the peer name to the activity's uiHandler. A message
 * with no body or no file entry is skipped. A body that is not JSON only prints a stack trace.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.xmpp.MediaDownloadManager;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

// Handles file download and Handler message dispatch for file metadata
class ChatHisFileMessageListener implements MessageListener {
    final MeetingChatHisActivity activity;
    private final String peerName;
    ChatHisFileMessageListener(MeetingChatHisActivity activity, String peerName) {
        this.activity = activity;
        this.peerName = peerName;
    }

    @Override
    public void processMessage(Chat chat, Message message) {
        try {
            if (message.getBody() == null) {
                return;
            }
            JSONObject msg = new JSONObject(message.getBody());
            String filepath = JsonHelper.getString(msg, "file");
            if (!StringUtils.isEmpty(filepath)) {
                try {
                    // The handler is notified only if download returns without throwing. An
                    // exception from the download or the send prints a stack trace, and nothing is
                    // posted.
                    MediaDownloadManager.instance.download(filepath, peerName);
                    android.os.Message handlerMsg = activity.uiHandler.obtainMessage(7);
                    handlerMsg.obj = peerName;
                    activity.uiHandler.sendMessage(handlerMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
