/*
 * Sorts each incoming one-to-one chat message by its sender's bare address and routes it. Messages
 * from push addresses are dropped. The meeting address only triggers a group-chat broadcast, and
 * the voice address stores a token and file URL. The muchis address saves a kind 1 record without
 * broadcasting. Anything else is saved as a record and broadcast on a chat action that ends in the
 * resolved display name. Identity and context come from the shared XmppChatListener passed in as
 * owner.
 */
package cn.meltania.gyy.pv.services;

import android.content.Intent;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.db.MessageStore;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;
import cn.meltania.gyy.pv.xmpp.model.MessageRecord;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

class ChatMessageListener implements MessageListener
{
	/**
	 * Supplies userId, displayName and context. Since the listener is shared, later getInstance
	 * calls change these for every chat.
	 */
	final XmppChatListener owner;
	
	ChatMessageListener(XmppChatListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void processMessage(Chat paramChat, Message paramMessage)
	{
		String bare = org.jivesoftware.smack.util.StringUtils.parseBareAddress(paramMessage.getFrom());
		// Messages from any address in XmppManager.pushJids are ignored entirely: nothing is
		// stored or broadcast.
		if (XmppManager.pushJids.contains(bare))
			return;
		
		if ("meeting@acmeedu.example".equals(bare))
		{
			Logger.debug("XmppService cmListener", "send broadcast "
					+ "cn.meltania.gyy.pv.broadcast.groupchat" + "." + owner.displayName);
			Intent i = new Intent();
			i.putExtra("type", "meeting");
			i.putExtra("msg", paramMessage.getBody());
			i.setAction("cn.meltania.gyy.pv.broadcast.groupchat" + "." + owner.displayName);
			owner.context.sendBroadcast(i);
		}
		else if ("voice@acmeedu.example".equals(bare))
		{
			// A body that is not JSON yields an empty object, so both fields are read from an
			// object that has no keys.
			JSONObject objVoice = JsonHelper.parseJsonObjectOrDefault(paramMessage.getBody(), new JSONObject());
			String token = JsonHelper.getString(objVoice, "token");
			String fileUrl = JsonHelper.getString(objVoice, "fileUrl");
			MessageStore.getInstance(owner.context).storeVoice(token, fileUrl);
		}
		else if ("muchis@acmeedu.example".equals(bare))
		{
			String msg = paramMessage.getBody();
			try
			{
				// Parsing sits inside the try, so a bad body here is only printed. Records whose
				// sender is empty are skipped, and this branch never broadcasts.
				ChatMessage msgBean = ChatMessage.parse(msg);
				if (!StringUtils.isEmpty(msgBean.getSender()))
				{
					if ("2".equals(msgBean.getType()))
					{
						msgBean.setAttachment("");
					}
					// This local shadows the field, which is why the field is reached as
					// this.owner from here on.
					String owner = StringUtils.isEmpty(msgBean.getDisplayName()) ? this.owner.displayName : msgBean
							.getDisplayName();
					MessageRecord msgRecord = new MessageRecord();
					msgRecord.setKind(1);
					msgRecord.setOwner(owner);
					msgRecord.setDisplayName(owner);
					msgRecord.setTimestamp(msgBean.getTime());
					msgRecord.setContent(msgBean.toJson());
					MessageStore.getInstance(this.owner.context).saveMessage(msgRecord);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			String msg = paramMessage.getBody();
			String owner = this.owner.displayName;
			// Unlike the muchis branch, this parse is outside the try, so an exception from it
			// leaves processMessage before any broadcast.
			ChatMessage msgBean = ChatMessage.parse(msg);
			try
			{
				if ("2".equals(msgBean.getType()))
				{
					msgBean.setAttachment("");
				}
				owner = StringUtils.isEmpty(msgBean.getDisplayName()) ? this.owner.displayName : msgBean
						.getDisplayName();
				MessageRecord msgRecord = new MessageRecord();
				msgRecord.setKind(0);
				msgRecord.setDisplayName(owner);
				// The row owner is always "p" plus the user id; the resolved name only goes into
				// displayName.
				msgRecord.setOwner("p" + this.owner.userId);
				if (("p" + this.owner.userId).equals(msgBean.getSender()))
				{
					String from = msgBean.getFrom();
					msgRecord.setSender(from.substring(0, from.indexOf("@")));
				}
				else
				{
					msgRecord.setSender(msgBean.getSender());
				}
				// Senders on the MUC domain are reclassified from kind 0 to kind 1.
				if (msgBean.getFrom().indexOf("muc.acmeedu.example") > -1)
				{
					msgRecord.setKind(1);
				}
				msgRecord.setContent(msgBean.toJson());
				msgRecord.setTimestamp(msgBean.getTime());
				MessageStore.getInstance(this.owner.context).saveMessage(msgRecord);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			Logger.debug("XmppService cmListener", "send broadcast "
					+ "cn.meltania.gyy.pv.broadcast.chat" + "." + owner);
			Intent i = new Intent();
			i.putExtra("msg", msg);
			// The action depends on the resolved name. For example, display name "Li" gives
			// "cn.meltania.gyy.pv.broadcast.chat.Li". Receivers must register for that exact
			// suffix.
			i.setAction("cn.meltania.gyy.pv.broadcast.chat" + "." + owner);
			this.owner.context.sendBroadcast(i);
		}
	}
}
