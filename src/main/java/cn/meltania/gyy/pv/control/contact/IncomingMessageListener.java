/*
 * Filters Smack chat messages and forwards the body of each one that passes to ChatHandler as code
 * 1, which stores and shows it.
 */
package cn.meltania.gyy.pv.control.contact;

import cn.meltania.gyy.pv.xmpp.XmppManager;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

// 收消息监听器
class IncomingMessageListener implements MessageListener {

    final ChatTActivity activity;
    
    IncomingMessageListener(ChatTActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void processMessage(Chat paramChat, Message paramMessage) {
        String from = paramMessage.getFrom();
        
        // A message passes when '/' is the last character of from or the text after it differs
        // from our nickname, and the part before '@' differs from parentId; for example
        // "u1@host/me" with nickname "me" is dropped.
        if ((from.indexOf("/") >= (from.length() - 1)
				|| !XmppManager.getInstance().getNickname().equals(
				from.substring(from.indexOf("/") + 1)))
				&& !activity.parentId.equals(from.substring(0, from.indexOf("@")))) { // 不是当前聊天用户
        	
			android.os.Message msg = activity.uiHandler.obtainMessage();
			msg.what = 1;
			msg.obj = paramMessage.getBody();
			msg.sendToTarget();
        }
    }
}
