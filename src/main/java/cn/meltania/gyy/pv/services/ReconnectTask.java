/*
 * Tears down and rebuilds the XMPP session on a background thread. It logs out, resets Smack, logs
 * in, registers the roster listener, rejoins the room and requests history. It then syncs teachers
 * if a rejoin was requested and sets owner.state to 1, or to -1 on any exception.
 */
package cn.meltania.gyy.pv.services;

import org.jivesoftware.smack.SmackAndroid;

import cn.meltania.gyy.pv.xmpp.XmppManager;

class ReconnectTask implements Runnable
{
	final XmppService owner;
	
	ReconnectTask(XmppService _owner)
	{
		this.owner = _owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			XmppManager.getInstance().logout();
			// Creates a SmackAndroid instance for the app context and destroys it at once, before
			// initSmack initializes Smack again.
			SmackAndroid.init(owner.getApplicationContext()).onDestroy();
			owner.initSmack();
			owner.loginXmpp();
			owner.registerListeners();
			owner.joinRoom();
			owner.sendPresence();
			// Consumes the flag that XmppBinder.connectWhenReady sets when it is called before the
			// connection is up.
			if (owner.needsRejoin)
			{
				owner.needsRejoin = false;
				owner.syncTeachers();
			}
			owner.state = 1;
		}
		catch (Exception e)
		{
			owner.state = -1;
			e.printStackTrace();
		}
	}
	
}
