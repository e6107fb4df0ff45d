/*
 * Singleton that wraps the one XMPP connection from XmppConnection for chat, group rooms, roster
 * and a voice service. login sets the user and ChatManager first, and the push and voice service
 * chats are then created through getChatManager. The room methods share roomChat and
 * currentRoomName, and each outgoing ChatMessage is stamped with that room name. Voice and file
 * sends read a local file, upload it as Base64 JSON over the voice chat, then send the message
 * itself. logout leaves the room, drops cached chats and closes the connection.
 */
package cn.meltania.gyy.pv.xmpp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import cn.meltania.gyy.pv.services.MucMessageListener;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class XmppManager {

	public static String fileDir = Environment.getExternalStorageDirectory()
			.getPath() + "/acmeedu/file";

	/**
	 * Folder of recorded audio; sendFileMessage and sendRoomFileMessage look up a message's file
	 * name here.
	 */
	public static String recordDir = Environment.getExternalStorageDirectory()
			.getPath() + "/acmeedu/record";

	/** The HTTP folder of the chat media, a setting that runs point at this machine. */
	public static String getMediaUrl() {
		return System.getProperty("pv.media.url", "http://203.0.113.10/images/");
	}

	public static final List pushJids = Arrays.asList(new String[] { "push@acmeedu.example" });

	private String username = "";
	private String nickname = "";
	/**
	 * Last room passed to joinRoom or joinRoomWithListener. It is stamped on every outgoing
	 * ChatMessage and used as the upload receiver for room and chat voice sends.
	 */
	private String currentRoomName = "";
	/**
	 * Service chats keyed by bare JID, so the push chat is created only once; cleared on logout.
	 */
	private Map chatsByJid = new HashMap();
	ChatManager chatManager = null;
	/**
	 * The one room held at a time; joining another room leaves and replaces it.
	 */
	MultiUserChat roomChat = null;

	static {
		File f = new File(XmppManager.fileDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		f = new File(XmppManager.recordDir);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	public static XmppManager getInstance() {
		return XmppManagerHolder.instance;
	}

	/**
	 * Sets the nickname on the shared instance, so it applies to every later room join and room
	 * creation, not only this caller's.
	 */
	public static XmppManager getInstanceWithNickname(String nickname) {
		XmppManager xmppManager = XmppManagerHolder.instance;
		xmppManager.nickname = nickname;
		return xmppManager;
	}

	/**
	 * Reads the whole file into an array sized by its length cast to int and encodes it with
	 * Base64.DEFAULT, which wraps lines every 76 characters. The stream is closed even when
	 * reading fails.
	 */
	private String readFileBase64(String file) throws IOException {
		File audioFile = new File(file);
		FileInputStream fis = new FileInputStream(audioFile);
		try {
			byte[] bytes = new byte[(int) audioFile.length()];
			fis.read(bytes);
			return Base64.encodeToString(bytes, Base64.DEFAULT);
		} finally {
			fis.close();
		}
	}

	/**
	 * Appends the server domain to the bare name; returns null when no ChatManager is given.
	 */
	public Chat createChat(ChatManager chatManager, String name) {
		Chat chat = null;
		if (chatManager != null) {
			chat = chatManager.createChat(name + "@acmeedu.example", null);
		}
		return chat;
	}

	XmppManager() {

	}

	/**
	 * The chat listener is registered before logging in, so it is in place once the session
	 * starts. A failed login passes the XMPPException on unchecked and skips the presence and
	 * roster setup. A null or empty nickname keeps the current one.
	 */
	public ChatManager login(String u, String p, String nickname, ChatManagerListener chatManagerListener) {
		
		XMPPConnection con = XmppConnection.getConnection();
		this.username = u;
		if (nickname != null && !"".equals(nickname)) {
			this.nickname = nickname;
		}
		ChatManager cm = con.getChatManager();
		chatManager = cm;

		if (chatManagerListener != null) {
			cm.addChatListener(chatManagerListener);
		}

		try {
			con.login(u, p);
		} catch (XMPPException e) {
			throw XmppManager.<RuntimeException>sneakyThrow(e);
		}

		// Announces the user as available, then sets the roster to accept every incoming
		// subscription request.
		Presence presence = new Presence(Presence.Type.available);
		XmppConnection.getConnection().sendPacket(presence);
		XmppConnection.getConnection().getRoster()
				.setSubscriptionMode(Roster.SubscriptionMode.accept_all);

		return cm;
	}

	public MultiUserChat joinRoom(String room, Context context) {
		currentRoomName = room;
		// The held room is reused only when its local part, the text before @, equals the
		// requested room. Otherwise it is left if joined and then replaced.
		if (roomChat == null) {
			roomChat = new MultiUserChat(XmppConnection.getConnection(), room
					+ "@muc.acmeedu.example");
		} else {
			String jid = roomChat.getRoom();
			if (!StringUtils.isEmpty(jid) && jid.indexOf("@") > -1) {
				jid = jid.substring(0, jid.indexOf("@"));
			}
			if (!room.equals(jid)) {
				if (roomChat.isJoined()) {
					try {
						roomChat.leave();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				roomChat = new MultiUserChat(XmppConnection
						.getConnection(), room + "@muc.acmeedu.example");
			}
		}
		// The listener is added on every call that passes a context, including calls for the room
		// already held.
		if (context != null) {
			roomChat.addMessageListener(MucMessageListener.getInstance(context, currentRoomName));
		}
		if (!roomChat.isJoined()) {
			// Zero stanzas asks the server to replay no earlier room messages. The password is the
			// lowercase MD5 of the room name, matching createRoom. A failed join is only printed,
			// so the returned room may be unjoined.
			DiscussionHistory history = new DiscussionHistory();
			history.setMaxStanzas(0);
			try {
				roomChat.join(nickname, Md5Utils.md5(room).toLowerCase(),
						history, SmackConfiguration.getPacketReplyTimeout());
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		}

		return roomChat;
	}

	/**
	 * Goes through getRoomChat, which already tries a join with the MD5 password. If the room is
	 * still unjoined, the server's hosted rooms are searched and the room is created when absent.
	 * It then joins with roomPassword and adds the listener. Any exception along the way returns
	 * null instead of the room.
	 */
	public MultiUserChat joinRoomWithListener(String room, String roomPassword, PacketListener pl) {
		try {
			currentRoomName = room;
			roomChat = getRoomChat(room);
			boolean isJoined = roomChat.isJoined();
			if (!isJoined) {
				// Create the room when the server does not host it yet
				boolean hasCreated = false;
				try {
					Collection hostedRooms = MultiUserChat.getHostedRooms(
							XmppConnection.getConnection(),
							"muc.acmeedu.example");
					String jid = null;
					for (Iterator i = hostedRooms.iterator(); i.hasNext();) {
						HostedRoom hr = (HostedRoom) i.next();
						String roomJid = hr.getJid();
						// Compares only the local part; a hosted JID without @ keeps the previous
						// value of jid.
						if (roomJid.indexOf("@") > -1) {
							jid = roomJid.substring(0, roomJid.indexOf("@"));
						}
						if (room.equals(jid)) {
							hasCreated = true;
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!hasCreated) {
					createRoom(room, room);
				}
			}

			if (pl != null) {
				roomChat.addMessageListener(pl);
			}
			DiscussionHistory history = new DiscussionHistory();
			history.setMaxStanzas(0);
			roomChat.join(nickname, roomPassword, history,
					SmackConfiguration.getPacketReplyTimeout());

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return roomChat;
	}

	public void addRosterListener(Context context) {
		XmppConnection.getConnection().getRoster()
				.addRosterListener(new PresenceRosterListener(this, context));
	}

	/**
	 * The account name sent is the given username with the password appended, and the password
	 * field carries the lowercase MD5 of the password. The reply is awaited for up to the packet
	 * reply timeout. The roster is then set to accept all subscriptions whatever the reply.
	 */
	public void register(String username, String password) {
		username += password;
		Registration reg = new Registration();
		reg.setType(IQ.Type.SET);
		reg.setTo(XmppConnection.getConnection().getServiceName());
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("username", username);
		attributes.put("password", Md5Utils.md5(password).toLowerCase());
		attributes.put("android", "geolo_createUser_android");
		reg.setAttributes(attributes);
		AndFilter filter = new AndFilter(new PacketIDFilter(
				reg.getPacketID()), new PacketTypeFilter(IQ.class));
		PacketCollector collector = XmppConnection.getConnection()
				.createPacketCollector(filter);
		XmppConnection.getConnection().sendPacket(reg);
		IQ result = (IQ) collector.nextResult(SmackConfiguration
				.getPacketReplyTimeout());
		// Stop queuing results
		collector.cancel();// 停止请求results（是否成功的结果）
		if (result != null && result.getType() == IQ.Type.ERROR) {
			result.getError().toString().equalsIgnoreCase("conflict(409)");
		}
		XmppConnection.getConnection().getRoster()
				.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
	}

	/**
	 * The push chat is created once with a ManagerChatListener and later taken from chatsByJid.
	 * Token, type and status go out as one JSON body, and send failures are only printed.
	 */
	public void sendPushToken(String token, String type, String status) {

		Chat chat = null;

		if (chatsByJid.containsKey("push@acmeedu.example")) {
			chat = (Chat) chatsByJid.get("push@acmeedu.example");
		} else {

			chat = getChatManager().createChat("push@acmeedu.example",
					new ManagerChatListener(this));

			chatsByJid.put("push@acmeedu.example", chat);
		}

		JSONObject obj = new JSONObject();
		try {
			obj.put("push_token", token);
			obj.put("push_type", type);
			obj.put("push_status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			chat.sendMessage(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the room sends, a failure here reaches the caller as an unchecked exception.
	 */
	public void sendMessage(Chat chat, ChatMessage msg) {

		msg.setRoomName(currentRoomName);
		try {
			chat.sendMessage(msg.toJsonString());
		} catch (Exception e) {
			throw XmppManager.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * Uploads the recorded file under the message id with sender as receiver. It then renames the
	 * message's file to that id, the id requestVoice fetches by. If the file can't be read,
	 * nothing is uploaded and the message goes out with its local file name.
	 */
	public void sendFileMessage(Chat chat, ChatMessage msg, String sender,
			String token) {

		msg.setRoomName(currentRoomName);

		String file_id = msg.getMsgId();
		String data = null;
		try {
			data = readFileBase64(recordDir + File.separator
					+ msg.getFileName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data != null && data.length() > 0) {
			sendVoiceMessage(chatManager, file_id, sender, data, token);
			msg.setFileName(file_id);
		}
		try {
			chat.sendMessage(msg.toJsonString());
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Asks the history service for one page of a room's messages. Page number and size are sent as
	 * strings, so page 2 of 20 becomes pageNo "2" and pageSize "20". The chat is taken from
	 * chatsByJid when present, otherwise created without a listener.
	 */
	public void sendHistoryRequest(ChatManager chatManager, String sender,
			String timeStart, String timeEnd, int pageIndex, int pageSize) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("roomId", sender + "@muc.acmeedu.example");
			obj.put("timestampBegin", timeStart);
			obj.put("timestampEnd", timeEnd);
			obj.put("pageNo", "" + pageIndex);
			obj.put("pageSize", pageSize + "");

			Chat chat = null;

			if (chatsByJid.containsKey("muchis@acmeedu.example")) {
				chat = (Chat) chatsByJid.get("muchis@acmeedu.example");
			} else {

				chat = chatManager.createChat("muchis@acmeedu.example", null);
			}

			chat.sendMessage(obj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * req_type 0 uploads Base64 data under msg_id for the receiver. The voice chat is created with
	 * a VoiceMessageListener when it is not found in chatsByJid.
	 */
	public void sendVoiceMessage(ChatManager chatManager, String name,
			String receiver, String data, String token) {

		JSONObject obj = new JSONObject();
		try {
			// 0、发送语音 1、获取语音
			obj.put("req_type", "0");
			obj.put("msg_id", name);
			// 接收方
			obj.put("msg_receiver", receiver);
			// 语音数据内容
			obj.put("msg_content", data);

			obj.put("req_token", token);

			Chat chat = null;

			if (chatsByJid.containsKey("voice@acmeedu.example")) {
				chat = (Chat) chatsByJid.get("voice@acmeedu.example");
			} else {

				chat = this.getChatManager().createChat(
						"voice@acmeedu.example", new VoiceMessageListener(this));
			}

			chat.sendMessage(obj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * req_type 1 asks for the voice data stored under the id passed in data. When the voice chat
	 * is cached, its listeners are swapped for messageListener so the reply reaches only this
	 * caller.
	 */
	public void requestVoice(ChatManager chatManager, String data,
			String token, MessageListener messageListener) {

		JSONObject obj = new JSONObject();
		try {
			// 0、发送语音 1、获取语音
			obj.put("req_type", "1");
			obj.put("msg_id", data);

			obj.put("req_token", token);

			Chat chat = null;

			if (chatsByJid.containsKey("voice@acmeedu.example")) {
				chat = (Chat) chatsByJid.get("voice@acmeedu.example");
				for (MessageListener r : (Collection<MessageListener>) chat
						.getListeners()) {
					chat.removeMessageListener(r);
				}
				chat.addMessageListener(messageListener);
			} else {

				chat = chatManager.createChat("voice@acmeedu.example", messageListener);
			}

			chat.sendMessage(obj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stamps the current room name; failures are printed, not thrown.
	 */
	public void sendRoomMessage(MultiUserChat roomChat, ChatMessage msg) {

		msg.setRoomName(currentRoomName);
		try {
			roomChat.sendMessage(msg.toJsonString());
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Same steps as sendFileMessage, but the upload receiver is the current room name.
	 */
	public void sendRoomFileMessage(MultiUserChat roomChat, ChatMessage _msg,
			String token) {

		String file_id = _msg.getMsgId();
		_msg.setRoomName(currentRoomName);
		String data = null;
		try {
			data = readFileBase64(recordDir + File.separator
					+ _msg.getFileName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data != null && data.length() > 0) {
			sendVoiceMessage(getChatManager(), file_id, currentRoomName,
					data, token);
			_msg.setFileName(file_id);
		}
		try {
			roomChat.sendMessage(_msg.toJsonString());
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Reads any chosen file path. An unreadable or empty file throws an unchecked exception with a
	 * user-facing message before anything is sent. Unlike sendRoomFileMessage, the message keeps
	 * its own file name after the upload.
	 */
	public void sendRoomVoiceMessage(MultiUserChat roomChat, ChatMessage _msg,
			String token, String selectedFilePath) {

		_msg.setRoomName(currentRoomName);
		String file_id = _msg.getMsgId();
		String data = null;
		try {
			data = readFileBase64(selectedFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (StringUtils.isEmpty(data)) {
			Exception e = new Exception("您选择的文件错误,或无访问权限,请重新选择");
			throw XmppManager.<RuntimeException>sneakyThrow(e);
		}
		if (data != null && data.length() > 0) {
			sendVoiceMessage(getChatManager(), file_id, currentRoomName,
					data, token);
		}
		try {
			roomChat.sendMessage(_msg.toJsonString());
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Joins with the MD5-derived password and no listener.
	 */
	public MultiUserChat getRoomChat(String room) {
		MultiUserChat r = joinRoom(room, null);
		return r;
	}

	/**
	 * A null roomChat makes leave throw, which is caught, so logout still clears state and closes
	 * the connection.
	 */
	public void logout() {
		try {
			roomChat.leave();
		} catch (Exception e) {
			e.printStackTrace();
		}
		roomChat = null;
		chatManager = null;
		chatsByJid.clear();
		XmppConnection.close();
	}

	/**
	 * Same steps as sendRoomVoiceMessage, with the upload receiver still currentRoomName and the
	 * message sent over the one-to-one chat.
	 */
	public void sendChatVoiceMessage(Chat chat, ChatMessage _msg,
			String token, String selectedFilePath) {

		_msg.setRoomName(currentRoomName);
		String file_id = _msg.getMsgId();
		String data = null;
		try {
			data = readFileBase64(selectedFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (StringUtils.isEmpty(data)) {
			Exception e = new Exception("您选择的文件错误,或无访问权限,请重新选择");
			throw XmppManager.<RuntimeException>sneakyThrow(e);
		}
		if (data != null && data.length() > 0) {
			sendVoiceMessage(getChatManager(), file_id, currentRoomName,
					data, token);
		}
		try {
			chat.sendMessage(_msg.toJsonString());
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Creates the room with this nickname as owner, then fetches its configuration form and keeps
	 * defaults for every field that isn't hidden. It sets the topic, persistence, open membership
	 * and a password, the lowercase MD5 of the room name. A fresh MultiUserChat then joins with
	 * that password. Returns true only when every step succeeds; any failure is printed and gives
	 * false.
	 */
	public boolean createRoom(String roomName, String topic) {
		MultiUserChat muc = new MultiUserChat(XmppConnection.getConnection(), roomName + "@muc.acmeedu.example");
		boolean result = false;

		try {

			String pwd = Md5Utils.md5(roomName).toLowerCase();
			muc.create(nickname);
			muc.sendConfigurationForm(new Form("submit"));
			Form form = muc.getConfigurationForm();
			Form submitForm = form.createAnswerForm();
			for (Iterator fields = form.getFields(); fields.hasNext();) {
				FormField field = (FormField) fields.next();
				if (!FormField.TYPE_HIDDEN.equals(field.getType())
						&& field.getVariable() != null) {
					submitForm.setDefaultAnswer(field.getVariable());
				}
			}

			submitForm.setAnswer("muc#roomconfig_roomname", topic);
			submitForm.setAnswer("muc#roomconfig_persistentroom", true);
			submitForm.setAnswer("muc#roomconfig_passwordprotectedroom", true);
			submitForm.setAnswer("muc#roomconfig_roomsecret", pwd);
			submitForm.setAnswer("muc#roomconfig_membersonly", false);
			muc.sendConfigurationForm(submitForm);
			MultiUserChat muc2 = new MultiUserChat(XmppConnection.getConnection(),
					roomName + "@muc.acmeedu.example");
			muc2.join(nickname, pwd);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Adds the user to the roster in the friends group with no display name; errors are printed.
	 */
	public void addFriend(String friendUsername) {
		try {

			XmppConnection
					.getConnection()
					.getRoster()
					.createEntry(friendUsername, null, new String[] { "friends" });

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public boolean isConnected() {
		return XmppConnection.getConnection().isConnected();
	}

	/**
	 * Fetched from the connection when login has not set it or logout has cleared it.
	 */
	public ChatManager getChatManager() {

		if (chatManager == null) {
			chatManager = XmppConnection.getConnection().getChatManager();
		}

		return chatManager;
	}

	/**
	 * Copies the roster entries into a new list, so changing the list doesn't touch the roster.
	 */
	public List getRosterEntries() {
		List entries = new ArrayList();
		Collection rosterEntries = XmppConnection.getConnection().getRoster()
				.getEntries();
		for (Iterator i = rosterEntries.iterator(); i.hasNext();) {
			entries.add(i.next());
		}
		return entries;
	}

	public String getNickname() {
		return nickname;
	}

	// Throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call, and the erased cast lets a checked
		// exception pass through undeclared. The method never returns; callers put throw before it
		// only so the compiler sees the path end.
		throw (T) thrown;
	}

}
