/*
 * Handles incoming chat messages whose JSON body holds a file entry. It downloads that file for
 * the stored peer name, then asks the activity to play it through playDownloaded. It calls the
 * activity directly rather than posting a handler message.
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

// Downloads the received file and plays it
class ChatHisTextMessageListener implements MessageListener {
    final MeetingChatHisActivity activity;
    private final String peerName;
    ChatHisTextMessageListener(MeetingChatHisActivity activity, String peerName) {
        this.activity = activity;
        this.peerName = peerName;
    }

    @Override
    public void processMessage(Chat chat, Message message) {
        try {
            // A message with no body is skipped. A body that is not JSON throws a JSONException,
            // which the outer catch prints.
            if (message.getBody() == null) {
                return;
            }
            JSONObject msg = new JSONObject(message.getBody());
            String filepath = JsonHelper.getString(msg, "file");
            if (!StringUtils.isEmpty(filepath)) {
                try {
                    // playDownloaded runs only when download returns normally. An exception from
                    // either call is printed, and the message is otherwise ignored.
                    MediaDownloadManager.instance.download(filepath, peerName);
                    activity.playDownloaded(peerName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
