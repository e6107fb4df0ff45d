/*
 * Attaches a ChatMessageListener to every chat Smack creates. The listener is handed this shared
 * instance, so it reads whatever userId, displayName and context getInstance stored last.
 */
package cn.meltania.gyy.pv.services;

import android.content.Context;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;

public class XmppChatListener implements ChatManagerListener
{
	String userId = null;
	String displayName = null;
	Context context = null;
	
	XmppChatListener()
	{
	}
	
	/**
	 * Overwrites the shared singleton's fields in place. XmppService.loginXmpp passes the class id
	 * as displayName, which becomes ChatMessageListener's fallback name.
	 */
	public static XmppChatListener getInstance(Context ctx, String uid, String displayName)
	{
		ChatListenerHolder.instance.displayName = displayName;
		ChatListenerHolder.instance.userId = uid;
		ChatListenerHolder.instance.context = ctx;
		return ChatListenerHolder.instance;
	}

	@Override
	public void chatCreated(Chat paramChat, boolean paramBoolean)
	{
		paramChat.addMessageListener(new ChatMessageListener(this));
	}

}
