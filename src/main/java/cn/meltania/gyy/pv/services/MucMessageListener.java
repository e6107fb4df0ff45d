/*
 * Handles packets from the class group chat. Bodies carrying an "opType" key are rebroadcast as
 * meeting events on the room's group-chat action. Every other body is parsed as a chat message,
 * stored as a kind 1 record owned by the room, and broadcast on a group-chat action that ends in
 * the sender's display name. A single shared instance serves all callers, so its room and context
 * are whatever getInstance last set.
 */
package cn.meltania.gyy.pv.services;

import android.content.Context;
import android.content.Intent;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.xmpp.db.MessageStore;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;
import cn.meltania.gyy.pv.xmpp.model.MessageRecord;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

public class MucMessageListener implements PacketListener
{
	private String roomName = null;
	private Context context = null;

	MucMessageListener()
	{
	}

	/**
	 * Overwrites the shared instance's room and context instead of creating a new listener, so
	 * listeners already registered with other rooms switch too.
	 */
	public static MucMessageListener getInstance(Context ctx, String roomName)
	{
		MucListenerHolder.instance.roomName = roomName;
		MucListenerHolder.instance.context = ctx;
		return MucListenerHolder.instance;
	}

	@Override
	public void processPacket(Packet packet)
	{
		// The cast assumes only Message packets reach this listener; any other packet type throws
		// ClassCastException.
		Message m = (Message) packet;
		String msg = m.getBody();
		// A body that is not JSON becomes an empty object, has no "opType", and falls through to
		// the chat-message path.
		JSONObject obj = JsonHelper.parseJsonObjectOrDefault(msg, new JSONObject());
		if (obj.has("opType"))
		{
			Logger.debug("MucMessageListener processPacket", "send broadcast "
					+ "cn.meltania.gyy.pv.broadcast.groupchat" + "." + this.roomName);
			Intent i = new Intent();
			i.putExtra("type", "meeting");
			i.putExtra("msg", m.getBody());
			i.setAction("cn.meltania.gyy.pv.broadcast.groupchat" + "." + this.roomName);
			context.sendBroadcast(i);
		}
		else
		{
			try
			{
				String subject = this.roomName;
				ChatMessage msgBean = ChatMessage.parse(msg);
				if ("2".equals(msgBean.getType()))
				{
					msgBean.setAttachment("");
				}
				// Falls back to the room name when the message has no display name. That name is
				// also used for the broadcast action below, while the stored owner stays the room.
				String owner = StringUtils.isEmpty(msgBean.getDisplayName()) ? subject : msgBean.getDisplayName();
				MessageRecord msgRecord = new MessageRecord();
				msgRecord.setKind(1);
				msgRecord.setOwner(subject);
				msgRecord.setDisplayName(owner);
				msgRecord.setTimestamp(msgBean.getTime());
				msgRecord.setContent(msgBean.toJson());
				MessageStore.getInstance(context).saveMessage(msgRecord);
				Logger.debug("MucMessageListener processPacket", "send broadcast "
						+ "cn.meltania.gyy.pv.broadcast.groupchat" + "." + owner);
				Intent i = new Intent();
				i.putExtra("msg", msg);
				i.setAction("cn.meltania.gyy.pv.broadcast.groupchat" + "." + owner);
				context.sendBroadcast(i);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
