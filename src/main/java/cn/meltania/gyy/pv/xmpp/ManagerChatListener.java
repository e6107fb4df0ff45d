/*
 * Message listener for the push chat that XmppManager opens; it keeps the manager but ignores
 * every incoming message.
 */
package cn.meltania.gyy.pv.xmpp;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

class ManagerChatListener implements MessageListener {
	final XmppManager manager;

	ManagerChatListener(XmppManager xmppManager) {
		manager = xmppManager;
	}

	@Override
	public void processMessage(Chat chat, Message message) {
	}
}
