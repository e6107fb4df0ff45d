/*
 * Holds the one shared XmppChatListener that XmppChatListener.getInstance overwrites and returns.
 */
package cn.meltania.gyy.pv.services;

class ChatListenerHolder
{
	static XmppChatListener instance = new XmppChatListener();
}
