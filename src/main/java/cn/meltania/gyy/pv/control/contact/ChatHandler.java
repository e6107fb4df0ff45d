/*
 * Dispatches chat events by message code on the handler's thread, updating the ChatTActivity's
 * messages list, adapter and list view, or calling back into the activity. Codes -1, 1, 5 and 8
 * parse obj as a ChatMessage and append it, and codes 1 and 5 first store a MessageRecord through
 * MessageStore. Code 0 ends a history page load, codes 2, 3, 4 and 6 pass text or parsed messages
 * on to activity methods, and code 7 opens the image viewer. Every case except 0 reads obj through
 * toString, so senders must set obj; code 0 needs an Integer there.
 */
package cn.meltania.gyy.pv.control.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.bean.ImageListBean;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.control.image.BigImgShowActivity;
import cn.meltania.gyy.pv.xmpp.db.MessageStore;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;
import cn.meltania.gyy.pv.xmpp.model.MessageRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 消息处理
class ChatHandler extends Handler {

    /**
     * The chat screen whose fields (messages, adapter, listView, parentId, classId, the loading
     * flags) the cases read and change.
     */
    final ChatTActivity activity;

    ChatHandler(ChatTActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
		case -1: {
			ChatMessage msg = ChatMessage.parse(paramMessage.obj.toString());
			
			// Messages of type "2" have their content blanked before they are shown.
			if ("2".equals(msg.getType())) {
				msg.setContent("");
			}
			
			if (msg != null) {
				activity.messages.add(msg);
				activity.adapter.notifyDataSetChanged();
			}
			
			// The list scrolls to the newest row only when the message's peer is the current
			// parentId.
			if (activity.parentId.equals(msg.getPeer())) {
				activity.listView.setSelection(activity.messages.size());
			}
			break;
		}
        // Code 0: obj is the row to reselect, or a negative value to keep the current position.
        // Clearing loading lets HistoryScrollListener start the next load.
        case 0:
            activity.adapter.notifyDataSetChanged();
            activity.loading = false;
            int position = (Integer)paramMessage.obj;
            if (position > -1) {
            	activity.listView.setSelection(position);
            }
            // Once there is no more history, the header row at the top of the list is removed.
            if (activity.noMoreHistory) {
            	activity.listView.removeHeaderView(activity.headerView);
            }
            break;
        case 1: { // incoming message
			ChatMessage msg = ChatMessage.parse(paramMessage.obj.toString());
			
			if ("2".equals(msg.getType())) {
				msg.setContent("");
			}
			
			// 保存本地
			try {
				// Record fields: type 0, receiver parentId, and display name taken from the
				// message's classId, or from the activity's classId when that is empty.
				MessageRecord mr = new MessageRecord();
				
				mr.setType(0);
				mr.setFilePath(msg.getFilePath());
				mr.setReceiver(activity.parentId);
				mr.setDisplayName(StringUtils.isEmpty(msg.getClassId()) ? activity.classId : msg.getClassId());
				// For the current peer, the stored peer is the sender's part before the first '@';
				// for example "abc@host/res" gives "abc".
				if (activity.parentId.equals(msg.getPeer())) {
					mr.setPeer(msg.getFullFrom().substring(0, msg.getFullFrom().indexOf("@")));
				} else {
					mr.setPeer(msg.getPeer());
				}
				mr.setBody(msg.toJson());
				mr.setTimestamp(msg.getTime());
				
				MessageStore.getInstance(activity).save(mr);
				
				if (msg != null) {
					activity.messages.add(msg);
					activity.adapter.notifyDataSetChanged();
				}
				
				if (activity.parentId.equals(msg.getPeer())) {
					activity.listView.setSelection(activity.messages.size());
				}
			} catch (Exception e) {
				// Any failure while building or saving the record is only printed, and for code 1
				// the message is then not added to the list either.
				e.printStackTrace();
			}
			
		    break;
		}
		case 2: {
			// Code 2: obj is the raw text given to sendText.
			String content = paramMessage.obj.toString();
			activity.sendText(content);
			break;
		}
		case 3: {
			// Codes 3 and 4 parse obj and hand the message to sendRecord and openMessageMedia
			// respectively.
			ChatMessage msg = ChatMessage.parse(paramMessage.obj.toString());
			activity.sendRecord(msg);
			break;
		}
		case 4: {
			ChatMessage msg = ChatMessage.parse(paramMessage.obj.toString());
			activity.openMessageMedia(msg);
		    break;
		}
		case 5: {
			ChatMessage msg = ChatMessage.parse(paramMessage.obj.toString());
			
			// 保存本地
			try {
				MessageRecord mr = new MessageRecord();
				
				mr.setType(0);
				mr.setFilePath(msg.getFilePath());
				mr.setReceiver(activity.parentId);
				mr.setDisplayName(StringUtils.isEmpty(msg.getClassId()) ? activity.classId : msg.getClassId());
				if (activity.parentId.equals(msg.getPeer())) {
					mr.setPeer(msg.getFullFrom().substring(0, msg.getFullFrom().indexOf("@")));
				} else {
					mr.setPeer(msg.getPeer());
				}
				mr.setBody(msg.toJson());
				mr.setTimestamp(msg.getTime());
				
				MessageStore.getInstance(activity).save(mr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Unlike code 1, the message is appended and scrolled to even when storing failed, and
			// the peer is not checked before scrolling.
			if (msg != null) {
				activity.messages.add(msg);
				activity.adapter.notifyDataSetChanged();
				activity.listView.setSelection(activity.messages.size());
			}
			
		    break;
		}
		case 6: { // 处理接收的新消息
			// Code 6 passes the unparsed string on to handleNewMessage.
			activity.handleNewMessage(paramMessage.obj.toString());
		    break;
		}
		// obj is a local path from ImageDownloadCallback. It is wrapped as a one-image list for
		// BigImgShowActivity, with bigImgRequestCode as the request code.
		case 7: {
			List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("path", "file://" + paramMessage.obj.toString());
			map.put("imgID", "0");
			mList.add(map);
			Intent intent = new Intent(activity, BigImgShowActivity.class);
			ImageListBean imageLstBean = new ImageListBean(mList);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bigList", imageLstBean);
			bundle.putInt("position", 1);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, ChatTActivity.bigImgRequestCode);
			break;
		}
		case 8: {
			// Code 8 only displays the message: nothing is stored and the list always scrolls to
			// the newest row.
			ChatMessage msg = ChatMessage.parse(paramMessage.obj.toString());
			
			if (msg != null) {
				activity.messages.add(msg);
				activity.adapter.notifyDataSetChanged();
				activity.listView.setSelection(activity.messages.size());
			}
			
		    break;
		}
        }
    }
}
