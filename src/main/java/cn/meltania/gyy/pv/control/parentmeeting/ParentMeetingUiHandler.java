/*
 * Dispatches messages for the parent meeting chat screen by their what code. Each code either
 * updates ParentMeetingActivity's message list, adapter and scroll position, saves a
 * MessageRecord, opens a full-screen image, or forwards sends, downloads and playback to the
 * activity. Messages posted here, such as code 7 from ShowImageCallback, are handled on the thread
 * whose Looper was current when this handler was built. Codes -1, 1 and 5 all append to
 * activity.messages and refresh chatAdapter, and code 9 parses meeting status JSON to toggle the
 * meeting title and action bar. Unknown codes are ignored.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.bean.ImageListBean;
import cn.meltania.gyy.pv.control.image.BigImgShowActivity;
import cn.meltania.gyy.pv.services.MucMessageListener;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.db.MessageStore;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;
import cn.meltania.gyy.pv.xmpp.model.MessageRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家校会handler
 */
class ParentMeetingUiHandler extends Handler {

    final ParentMeetingActivity activity;

    ParentMeetingUiHandler(ParentMeetingActivity parentMeetingActivity) {
        activity = parentMeetingActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        // received a chat message
        case -1:
            // obj is parsed from its string form into a ChatMessage, and for type "2" the file
            // path is cleared before the message is shown.
            ChatMessage chatMessages = ChatMessage.parse(message.obj
                    .toString());
            if ("2".equals(chatMessages.getType())) {
                chatMessages.setFilePath("");
            }

            if (chatMessages != null) {
                activity.messages.add(chatMessages);
                activity.chatAdapter.notifyDataSetChanged();
            }
            // The list jumps to the end only when the sender id equals the activity's own
            // senderId, so messages from others leave the scroll position unchanged.
            if (activity.senderId.equals(chatMessages
                    .getSenderId())) {
                activity.chatList
                        .setSelection(activity.messages
                                .size());
            }

            break;

        // received a chat message that is also stored locally
        case 1:
            ChatMessage record = ChatMessage.parse(message.obj
                    .toString());
            if ("2".equals(record.getType())) {
                record.setFilePath("");
            }

            if (record != null) {
                activity.messages.add(record);
                activity.chatAdapter.notifyDataSetChanged();
            }
            if (activity.senderId.equals(record
                    .getSenderId())) {
                activity.chatList
                        .setSelection(activity.messages
                                .size());
            }

            // Besides being shown, the message is saved as a MessageRecord of type 1. A blank
            // classId on the message falls back to the activity's classId as the target jid, and
            // the sender jid is always the activity's classId. Save errors are only printed.
            try {
                MessageRecord record2 = new MessageRecord();
                record2.setType(1);
                record2.setToJid(StringUtils.isBlank(record.getClassId()) ? activity.classId : record.getClassId());
                record2.setContent(record.getContent());
                record2.setFromJid(activity.classId);
                record2.setMessageId(record.getId());
                MessageStore.getInstance(activity).save(record2);
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            break;

        case 8:
            // obj must be a String, and it is passed to playSound together with the activity's
            // completion listener.
            activity.playSound((String) message.obj,
                    activity.completionListener);
            break;
        // show a downloaded image full screen
        case 7:
            String imageId = message.obj.toString();
            List<Map<String,String>> mImagePath = new ArrayList<Map<String, String>>();
            Map<String,String> img = new HashMap<String,String>();
            img.put("path", "file://"+imageId);
            img.put("imgID", "0");
            mImagePath.add(img);
            Intent intent = new Intent(activity, BigImgShowActivity.class);
            ImageListBean imageListBean = new ImageListBean(mImagePath);
            Bundle args = new Bundle();
            args.putSerializable("bigList", imageListBean);
            args.putInt("position", 1);
            intent.putExtras(args);
            activity.startActivityForResult(intent, ParentMeetingActivity.bigImgRequestCode);
            break;
        case 2:
            // Codes 2, 3 and 4 only forward work to the activity. Code 2 sends obj as plain text,
            // 3 parses a ChatMessage and sends it, and 4 parses one and downloads its attachment.
            String msgContent = message.obj.toString();
            activity.sendTextMessage(msgContent);
            break;
        case 3:
            chatMessages = ChatMessage.parse(message.obj
                    .toString());
            activity.sendChatMessage(chatMessages);
            break;
        case 4:
            chatMessages = ChatMessage.parse(message.obj
                    .toString());
            activity.downloadAttachment(chatMessages);
            break;
        case 5:
            // Unlike code 1, the record is saved before the message is shown, with both jids set
            // to the activity's classId and no content. The list always scrolls to the end.
            chatMessages = ChatMessage.parse(message.obj
                    .toString());
            try {
                MessageRecord record3 = new MessageRecord();
                record3.setType(1);
                record3.setToJid(activity.classId);
                record3.setFromJid(activity.classId);
                record3.setMessageId(chatMessages.getId());
                MessageStore.getInstance(activity).save(record3);
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            if (chatMessages != null) {
                activity.messages.add(chatMessages);
                activity.chatAdapter.notifyDataSetChanged();
                activity.chatList
                        .setSelection(activity.messages
                                .size());
            }
            break;
        // history page loaded; obj holds the position to select
        case 0:
            activity.chatAdapter.notifyDataSetChanged();
            // obj must be a boxed Integer, because the cast unboxes it and a null or other type
            // throws. A value of -1 leaves the scroll position alone, while 20, for example,
            // selects row 20.
            int num = (int) message.obj;
            if (num > -1) {
                activity.chatList.setSelection(num);
            }
            // Once allLoaded is set the header view is removed from the list, and loadingMore is
            // reset whether or not more pages remain.
            if (activity.allLoaded) {
                activity.chatList
                        .removeHeaderView(activity.headerView);
            }
            activity.loadingMore = false;
            break;
        case 6:
            activity.handleImageMessage(message.obj.toString());
            break;
        case 9:
            refreshMeeting(message);
            break;
        // rejoin the chat room if the connection dropped out of it
        case 99:
            // joinRoom is called first and its result checked. Only when it reports not joined
            // does the code rejoin with the sender's nickname, the lowercased MD5 of classId and
            // the room's MucMessageListener.
            if (!XmppManager.getInstance().joinRoom(activity.classId, activity.getBaseContext()).isJoined()) {
                XmppManager.getInstanceWithNickname(activity.senderName)
                        .joinRoomWithListener(activity.classId, Md5Utils.md5(activity.classId).toLowerCase(),
                                MucMessageListener.getInstance(activity.getBaseContext(), activity.classId));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Two JSON forms are handled: a reply whose token is "query" and carries a list, and a push
     * whose opType is "order" and carries a status and mId. For a query, a non-empty list makes
     * its first entry meetingInfo and passes 1 to both setMeetingTitleVisible and switchActionBar,
     * while an empty or missing list passes 0. For an order, "finish" passes 0 only when mId
     * equals meetingInfo's meeting_id, and "start" calls queryMeetingStatus.
     */
    private void refreshMeeting(Message message) {
        try {
            JSONObject jsonObject = new JSONObject((String) message.obj);
            if ("query".equals(JsonHelper.getString(jsonObject, "token"))) {
                JSONArray jsonArray = JsonHelper.getJsonArray(jsonObject, "list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    activity.meetingInfo = jsonArray.getJSONObject(0);
                    activity.setMeetingTitleVisible(1);
                    activity.switchActionBar(1);
                } else {
                    activity.setMeetingTitleVisible(0);
                    activity.switchActionBar(0);
                }
            } else if ("order".equals(JsonHelper.getString(jsonObject, "opType"))) {
                if ("finish".equals(JsonHelper.getString(jsonObject, "status"))
                        && JsonHelper.getString(jsonObject, "mId").equals(JsonHelper.getString(activity.meetingInfo, "meeting_id"))) {
                    activity.setMeetingTitleVisible(0);
                    activity.switchActionBar(0);
                } else if ("start".equals(JsonHelper.getString(jsonObject, "status"))) {
                    activity.queryMeetingStatus();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and the finally block dismisses the tip dialog
            // whether parsing succeeded or not.
            e.printStackTrace();
        } finally {
            DialogUtils.dismissTip();
        }
    }
}
