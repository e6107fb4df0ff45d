/*
 * Performs the first connect when XmppService is created, running the same steps as ReconnectTask
 * without the logout and with an onReady call. loginXmpp catches a failed login itself and
 * attempts registration, so that step sets state to -1 only if registration throws.
 */
package cn.meltania.gyy.pv.services;

class StartupTask implements Runnable
{
	final XmppService owner;
	
	StartupTask(XmppService _owner)
	{
		this.owner = _owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			owner.initSmack();
			owner.loginXmpp();
			owner.registerListeners();
			owner.joinRoom();
			owner.sendPresence();
			owner.onReady();
			if (owner.needsRejoin)
			{
				owner.needsRejoin = false;
				owner.syncTeachers();
			}
			owner.state = 1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			owner.state = -1;
		}
	}
	
}
