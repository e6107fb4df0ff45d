package cn.meltania.gyy.pv.chat;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.xmpp.XmppConnection;
import cn.meltania.gyy.pv.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.FromContainsFilter;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

/** The parent's side through the app (main screen binding the XMPP service), the teacher's side as a plain smack client. */
final class ChatFlow {
	static final String DOMAIN = "acmeedu.example";
	static final List<XMPPConnection> clients = new ArrayList<XMPPConnection>();

	private ChatFlow() {
	}

	/** Logs in; the main screen binds the XMPP service as the system runs it; waits until the app is logged in to the XMPP server. */
	static MainActivity start(String mobile, String password) throws Exception {
		XmppManager.getInstance().logout();
		MainActivity.xmppBinder = null;
		MainActivity m = (MainActivity) AppFlow.login(mobile, password);
		AppFlow.waitFor(() -> MainActivity.xmppBinder != null && MainActivity.xmppBinder.getStatus() == 1, 20000, "XMPP service");
		if (!connected()) { // a parent new to the server: the app registered, and logs in on its next connect
			MainActivity.xmppBinder.reconnect();
			AppFlow.waitFor(() -> MainActivity.xmppBinder.getStatus() == 1 && connected(), 20000, "XMPP login");
		}
		return m;
	}

	static void stop() {
		for (XMPPConnection c : clients) c.disconnect();
		clients.clear();
		XmppManager.getInstance().logout();
	}

	/** A plain XMPP client, e.g. teacher t5001 (password t5001), that accepts subscriptions and queues what it receives. */
	static XMPPConnection client(String user, String password, List<Message> inbox) throws Exception {
		XMPPConnection c = connect();
		clients.add(c);
		c.getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
		if (inbox != null)
			c.addPacketListener(new PacketListener() {
				public void processPacket(org.jivesoftware.smack.packet.Packet p) {
					synchronized (inbox) { inbox.add((Message) p); }
				}
			}, new MessageTypeFilter(Message.Type.chat));
		c.login(user, password, "test");
		return c;
	}

	/** The phone's picture store: two photos in the album "Camera". */
	public static class Photos extends android.content.ContentProvider {
		@Override
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { "_id", "_data", "bucket_display_name" });
			for (int i = 1; i <= 2; i++) {
				java.io.File f = new java.io.File(System.getProperty("java.io.tmpdir"), "chat-photo" + i + ".jpg");
				try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
					android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
				c.addRow(new Object[] { i, f.getPath(), "Camera" });
			}
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(android.net.Uri u) { return null; }
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	static XMPPConnection connect() throws Exception {
		SmackConfiguration.getVersion(); // as the app does first (SmackAndroid.init): smack's classes deadlock when first used from Connection
		ConnectionConfiguration cfg = new ConnectionConfiguration("127.0.0.1", 5222, DOMAIN);
		cfg.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		cfg.setReconnectionAllowed(false); // one kicked by the app's login (same resource) would reconnect, and smack's disconnect then waits on it
		XMPPConnection c = new XMPPConnection(cfg);
		c.connect();
		return c;
	}

	/** Registers an account in-band, as the app does for a parent new to the server; an existing one stays. */
	static void register(String user, String password) throws Exception {
		XMPPConnection c = connect();
		try {
			c.getAccountManager().createAccount(user, password);
		} catch (org.jivesoftware.smack.XMPPException e) {
			// registered already
		}
		c.disconnect();
	}

	/** A teacher's chat message as the app reads it: ChatMessage JSON with direction 1. */
	static String teacherMessage(String teaid, String name, String type, String content, String fileName) throws Exception {
		JSONObject o = new JSONObject();
		o.put("msgId", fileName.isEmpty() ? "t" + teaid + System.nanoTime() : fileName);
		o.put("senderId", "t" + teaid);
		o.put("senderName", name);
		o.put("duration", "3");
		o.put("receiverId", "p3001@" + DOMAIN);
		o.put("receiverName", "家长");
		o.put("direction", "1");
		o.put("contentType", type);
		o.put("content", content);
		o.put("fileName", fileName);
		o.put("timestamp", String.valueOf(System.currentTimeMillis()));
		o.put("classId", "2001");
		return o.toString();
	}

	/** Uploads a file to voice@ as a teacher's client does, and waits for the bot's answer. */
	static void upload(XMPPConnection c, String id, byte[] data) throws Exception {
		PacketCollector answers = c.createPacketCollector(new FromContainsFilter("voice@" + DOMAIN));
		JSONObject q = new JSONObject().put("req_type", "0").put("msg_id", id).put("msg_receiver", "p3001")
				.put("msg_content", Base64.getEncoder().encodeToString(data)).put("req_token", id);
		send(c, "voice@" + DOMAIN, q.toString());
		if (answers.nextResult(10000) == null) throw new AssertionError("voice@ did not answer");
		answers.cancel();
	}

	/** What the stand-in server serves for a message's media, as the app builds its address. */
	static byte[] media(JSONObject msg) throws Exception {
		String month = new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date(Long.parseLong(msg.getString("timestamp"))));
		for (long end = System.currentTimeMillis() + 10000;; Thread.sleep(200)) { // voice@ may still be storing it
			try (java.io.InputStream in = new java.net.URL(XmppManager.getMediaUrl() + month + "/" + msg.getString("fileName")).openStream()) {
				return in.readAllBytes();
			} catch (java.io.FileNotFoundException e) {
				if (System.currentTimeMillis() > end) throw e;
			}
		}
	}

	static void send(XMPPConnection from, String to, String body) {
		Message m = new Message(to, Message.Type.chat);
		m.setBody(body);
		from.sendPacket(m);
	}

	static String bodyWith(List<Message> inbox, String part) {
		synchronized (inbox) {
			for (Message m : inbox) if (m.getBody() != null && m.getBody().contains(part)) return m.getBody();
		}
		return null;
	}

	/** Whether the screen's message list holds a message with this text (rows off screen included). */
	static boolean lists(android.app.Activity a, int listId, String text) {
		android.widget.ListView list = (android.widget.ListView) a.findViewById(listId);
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object m = list.getAdapter().getItem(i);
			if (m instanceof cn.meltania.gyy.pv.xmpp.model.ChatMessage && text.equals(((cn.meltania.gyy.pv.xmpp.model.ChatMessage) m).getContent())) return true;
		}
		return false;
	}

	/** A teacher's presence as the app stored it ("在线", "离线", "忙碌" ...). */
	static String presence(android.content.Context c, String who) {
		JSONObject all = cn.meltania.gyy.pv.util.PrefsManager.getInstance().getJsonObject(c, "friends_presence");
		return all == null ? "" : all.optString(who);
	}

	/** Whether the app's own XMPP connection is logged in. */
	static boolean connected() {
		XMPPConnection c = ReflectionHelpers.getStaticField(XmppConnection.class, "connection");
		return c != null && c.isAuthenticated();
	}

}
