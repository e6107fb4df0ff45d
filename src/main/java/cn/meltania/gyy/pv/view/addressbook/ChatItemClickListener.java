/*
 * Opens a chat screen when a row of the conversation list is tapped. It reads the tapped message
 * from the controller's chats list and picks the other party's id and name depending on whether
 * the parent sent it. It then looks that id up in the controller's teacher map to pass along the
 * teacher's client type and push token.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.control.contact.ChatTActivity;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import java.util.Map;

class ChatItemClickListener implements AdapterView.OnItemClickListener {

	final ChatListController owner;

	ChatItemClickListener(ChatListController controller) {
		owner = controller;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {

		// The row position indexes the controller's chats list directly, so that list must be the
		// one the adapter shows.
		ChatMessage msg = (ChatMessage) owner.chats.get(pos);

		String rid = "";
		String receivername = "";

		/**如果发送者是学生家长*/
        if (owner.parentId.equals(msg.getSenderId())) {
            // The id is the part of the sender JID before the first '@'.
            String jid = msg.getSenderJid();
            rid = jid.substring(0, jid.indexOf("@"));
            receivername = msg.getReceiverName();
        } else {
            rid = msg.getSenderId();
            receivername = msg.getSenderName();
        }

		/**接收人id*/
		//去掉首字符后作为key（teaid）检索教师列表
		String key = "";
		if (!StringUtils.isEmpty(rid)) {
			// Drops the role prefix, e.g. 't1024' gives key '1024', which matches the 'teaid' keys
			// the controller stored.
			key = rid.substring(1);
		}
		Intent intent = new Intent(owner.activity, ChatTActivity.class);

		// With no match, the two push extras are left unset.
		if(owner.teacherMap.containsKey(key)){
			Map map = (Map) owner.teacherMap.get(key);
			/**教师移动客户端类型*/
			intent.putExtra("mobileTpye", (String) map.get("mobileTpye"));
			/**教师推送标识*/
			intent.putExtra("pushToken", (String) map.get("pushToken"));
		}

		intent.putExtra("receiverid", rid);
		intent.putExtra("receivername", receivername);

		owner.activity.startActivity(intent);

	}
}
