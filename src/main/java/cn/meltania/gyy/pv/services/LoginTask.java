/*
 * Rejoins the class room and requests history after XmppService.refreshIdentity. It then stores
 * the outcome in owner.state: 1 when XmppManager reports connected, otherwise -1, including on any
 * exception.
 */
package cn.meltania.gyy.pv.services;

import cn.meltania.gyy.pv.xmpp.XmppManager;

class LoginTask implements Runnable
{
	final XmppService owner;
	
	LoginTask(XmppService _owner)
	{
		this.owner = _owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			owner.joinRoom();
			owner.sendPresence();
			if (XmppManager.getInstance().isConnected())
			{
				owner.state = 1;
			}
			else
			{
				owner.state = -1;
			}
		}
		catch (Exception e)
		{
			owner.state = -1;
		}
	}
	
}
