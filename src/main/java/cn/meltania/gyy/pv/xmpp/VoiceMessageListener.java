/*
 * Message listener for the voice service chat; it keeps the manager but does nothing with incoming
 * replies.
 */
package cn.meltania.gyy.pv.xmpp;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

class VoiceMessageListener implements MessageListener {
	final XmppManager manager;
	
	VoiceMessageListener(XmppManager xmppManager) {
		manager = xmppManager;
	}

	@Override
	public void processMessage(Chat chat, Message message){
	}
}
