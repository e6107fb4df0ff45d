/*
 * Turns roster presence changes into a Chinese status label. The label is saved in the
 * friends_presence JSON in preferences, keyed by the sender's bare user name, and the change is
 * broadcast with the full sender address. Added, deleted and updated roster entries are ignored.
 */
package cn.meltania.gyy.pv.xmpp;

import android.content.Context;
import android.content.Intent;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.util.Collection;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONObject;

class PresenceRosterListener implements RosterListener {
	final XmppManager manager;
	private final Context context;

	PresenceRosterListener(XmppManager xmppManager, Context context) {
		manager = xmppManager;
		this.context = context;
	}

	@Override
	public void entriesAdded(Collection collection) {
	}

	@Override
	public void entriesDeleted(Collection collection) {
	}

	@Override
	public void entriesUpdated(Collection collection) {
	}

	@Override
	public void presenceChanged(Presence presence) {

		JSONObject friends_presence = PrefsManager.getInstance().getJsonObject(
				this.context, "friends_presence");
		if (friends_presence == null) {
			friends_presence = new JSONObject();
		}

		// The label starts empty and stays empty for presence types other than the three checked.
		// A non-null mode then overrides it, with away and xa both mapping to 离开.
		String presence_status = "";
		if ("available".equals(presence.getType().toString())) {
			presence_status = "在线";
		} else if ("unavailable".equals(presence.getType().toString())) {
			presence_status = "离线";
		} else if ("dnd".equals(presence.getType().toString())) {
			presence_status = "忙碌";
		}

		if (presence.getMode() != null) {
			if ("away".equals(presence.getMode().toString())) {
				presence_status = "离开";
			} else if ("dnd".equals(presence.getMode().toString())) {
				presence_status = "忙碌";
			} else if ("xa".equals(presence.getMode().toString())) {
				presence_status = "离开";
			}
		}

		String from = presence.getFrom();
		Logger.debug("XmppAPI addPresenceChangeListener", from + ":"
				+ presence_status);

		JsonHelper.putValue(friends_presence,
				from.indexOf("@") < 0 ? from : from.substring(0,
						from.indexOf("@")), presence_status);
		PrefsManager.getInstance().putString(this.context, "friends_presence",
				friends_presence.toString());

		
		Intent intent = new Intent();
		intent.putExtra("from", presence.getFrom());
		intent.putExtra("mode", presence_status);
		intent.setAction("cn.meltania.gyy.pv.broadcast.presencechange");
		this.context.sendBroadcast(intent );

	}
}
