/*
 * Runs XmppManager's logout on its own thread for XmppService.onUnbind, printing any exception
 * instead of rethrowing it.
 */
package cn.meltania.gyy.pv.services;

import cn.meltania.gyy.pv.xmpp.XmppManager;

class DisconnectTask implements Runnable
{
	final XmppService owner;
	
	DisconnectTask(XmppService _owner)
	{
		this.owner = _owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			XmppManager.getInstance().logout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
