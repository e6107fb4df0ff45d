/*
 * Background service that owns the XMPP session for a parent account. onCreate reads identity from
 * preferences and starts StartupTask; the binder triggers refreshIdentity (LoginTask) and
 * reconnect (ReconnectTask); onUnbind starts DisconnectTask. Those tasks call back into the
 * package-private steps in order (init Smack, log in, register listeners, join the class room,
 * request history) and publish the outcome through the shared state field. needsRejoin lets a
 * teacher-roster sync requested early run once a connect succeeds.
 */
package cn.meltania.gyy.pv.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.xmpp.XmppConnection;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.db.MessageStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackAndroid;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class XmppService extends Service
{
	/**
	 * Return values:-1 - failure;0 - todo;1 - success
	 */
	public int state = 0;
	private String parentId = "";
	private String classId = "";
	private String displayName = "";
	private String sessionToken = "";
	private String timestamp = "";
	/**
	 * Both stay -1 and are passed unchanged to every history request.
	 */
	private int fetchStart = -1;
	private int fetchEnd = -1;

	/**
	 * Set by XmppBinder.connectWhenReady and cleared by StartupTask or ReconnectTask when they
	 * call syncTeachers.
	 */
	boolean needsRejoin = false;
	private final IBinder binder = new XmppBinder(this);

	@Override
	public IBinder onBind(Intent paramIntent)
	{
		return binder;
	}
	
	/**
	 * Recomputes the display name and class id, then rejoins in the background; parentId is not
	 * reloaded here.
	 */
	public void refreshIdentity()
	{
		this.state = 0;
		String student_rel = PrefsManager.getInstance().getString(this, "student_rel");
		JSONObject objStudent = PrefsManager.getInstance().getJsonObject(this, "studentinfo");
		JSONObject objRelation = JsonHelper.parseJsonObjectOrDefault(
				PrefsManager.getInstance().getString(this, "relationShip"), new JSONObject());
		String gyAlias = JsonHelper.getString(objRelation, student_rel);
		// For relations "51" and "52" the alias is cut to its first character, so "ab" becomes
		// "a". Unlike onCreate, no default alias is applied, so an empty alias leaves just the
		// student name.
		if (("51".equals(student_rel) || "52".equals(student_rel)) && gyAlias.length() > 1)
		{
			gyAlias = gyAlias.substring(0, 1);
		}
		this.displayName = JsonHelper.getString(objStudent, "name") + gyAlias;
		this.classId = PrefsManager.getInstance().getString(this, "classid");
		Thread th = new Thread(new LoginTask(this));
		th.start();
	}

	public void sendPushMessage(String message)
	{
		if (!StringUtils.isEmpty(message))
		{
			// The stored push_token is used as the target address, with message type "1".
			sendMessage(PrefsManager.getInstance().getString(getApplicationContext(), "push_token"), "1", message);
		}
	}

	public void sendMessage(String pushJid, String type, String content)
	{
		XmppManager.getInstance().sendPushToken(pushJid, type, content);
	}

	public void onReady()
	{

	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onCreate()
	{
		super.onCreate();
		this.state = 0;

		parentId = PrefsManager.getInstance().getString(this, "parent_id");
		classId = PrefsManager.getInstance().getString(this, "classid");
		String student_rel = PrefsManager.getInstance().getString(this, "student_rel");
		JSONObject objStudent = PrefsManager.getInstance().getJsonObject(this, "studentinfo");
		JSONObject objRelation = JsonHelper.parseJsonObjectOrDefault(
				PrefsManager.getInstance().getString(this, "relationShip"), new JSONObject());
		String gyAlias = JsonHelper.getString(objRelation, student_rel);
		// Covers both a missing key and a literal "null" string in the stored relation JSON.
		if (StringUtils.isEmpty(gyAlias) || "null".equals(gyAlias))
		{
			gyAlias = "家长";
		}
		this.displayName = JsonHelper.getString(objStudent, "name") + gyAlias;

		Thread th = new Thread(new StartupTask(this));
		th.start();
	}

	public void addContact(String account)
	{
		XmppManager.getInstance().addFriend(account);
	}

	public void registerListeners()
	{
		XmppManager.getInstance().addRosterListener(this);
	}

	public void joinRoom()
	{
		// A room with no stored token starts from "0".
		sessionToken = MessageStore.getInstance(this).resolveToken(classId, "1", classId);
		if (StringUtils.isEmpty(sessionToken))
		{
			sessionToken = "0";
		}
		timestamp = String.valueOf(System.currentTimeMillis());
		// If XmppManager's own join reports not joined, the room is joined again under
		// displayName, with the lower-cased MD5 of classId and the shared MucMessageListener.
		if (!XmppManager.getInstance().joinRoom(classId, getBaseContext()).isJoined())
		{
			XmppManager.getInstanceWithNickname(displayName).joinRoomWithListener(classId,
					Md5Utils.md5(classId).toLowerCase(), MucMessageListener.getInstance(getBaseContext(), classId));
		}
	}

	public void sendPresence()
	{
		// Sends a history request for the class room using the token and timestamp set by
		// joinRoom, so joinRoom must run first.
		XmppManager.getInstance().sendHistoryRequest(XmppManager.getInstance().getChatManager(), classId, sessionToken,
				timestamp, fetchStart, fetchEnd);
	}

	public void syncTeachers()
	{
		JSONObject teachers = PrefsManager.getInstance().getJsonObject(this, "dict_teacher");
		Iterator<String> iter = teachers.keys();
		List<RosterEntry> entries = XmppManager.getInstance().getRosterEntries();
		List<String> existings = new ArrayList<String>();
		for (RosterEntry e : entries)
		{
			existings.add(e.getUser());
		}
		String key = null;
		while (iter.hasNext())
		{
			key = iter.next();
			key = "t" + key + "@acmeedu.example";
			if (!existings.contains(key))
				addContact(key);
		}
	}

	final void initSmack()
	{
		try
		{
			SmackAndroid.init(getApplicationContext());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Logs in only when not already authenticated, as "p" plus parentId. If login throws, it waits
	 * 500 ms and tries to register the account instead; it does not log in again afterwards.
	 */
	final void loginXmpp()
	{
		try
		{
			if (!XmppConnection.getInstance().isAuthenticated())
			{
				XmppManager.getInstance().login("p" + this.parentId, Md5Utils.md5(this.parentId).toLowerCase(),
						this.displayName, XmppChatListener.getInstance(getBaseContext(), parentId, classId));
			}
		}
		catch (Exception e)
		{
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}
			XmppManager.getInstance().register("p", this.parentId);
			e.printStackTrace();
		}
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		// Resets the status before the asynchronous logout, so clients see 0 rather than a stale
		// 1.
		this.state = 0;

		Thread th = new Thread(new DisconnectTask(this));
		th.start();
		return super.onUnbind(intent);
	}

	final void reconnect()
	{
		this.state = 0;

		Thread th = new Thread(new ReconnectTask(this));
		th.start();
	}
	
	static
	{
		// Runs once when the class loads, before any connection is opened, and makes Java
		// networking favour IPv4.
		System.setProperty("java.net.preferIPv4Stack", "true");
		System.setProperty("java.net.preferIPv6Addresses", "false");
	}
}
