/*
 * Exposes XmppService to bound clients. Most calls forward to the service, and status is read or
 * written straight through the service's state field.
 */
package cn.meltania.gyy.pv.services;

import android.os.Binder;

import cn.meltania.gyy.pv.xmpp.XmppManager;

public class XmppBinder extends Binder
{

	final XmppService service;
	
	public XmppBinder(XmppService service)
	{
		super();
		this.service = service;
	}
	
	public void refreshIdentity()
	{
		this.service.refreshIdentity();
	}

	public void sendPushMessage(String json)
	{
		this.service.sendPushMessage(json);
	}

	public int getStatus()
	{
		return this.service.state;
	}

	public void reconnect()
	{
		this.service.reconnect();
	}

	/**
	 * While the connection is not yet up, this only sets needsRejoin, and StartupTask or
	 * ReconnectTask runs syncTeachers once they succeed. LoginTask does not read the flag.
	 */
	public void connectWhenReady()
	{
		if (this.service.state != 1)
		{
			this.service.needsRejoin = true;
		}
		else
		{
			this.service.syncTeachers();
		}
	}

	public void refreshConnection()
	{
		reconnect();
	}

	public boolean isConnected()
	{
		return XmppManager.getInstance().isConnected();
	}

	public void setStatus(String status)
	{
		// A non-numeric string throws NumberFormatException; the stored value is meant to follow
		// the -1/0/1 convention.
		this.service.state = Integer.parseInt(status);
	}

	/** Keeps the room nickname: the class room is joined under the parent's own name. */
	public void getInstanceWithNickname(String nickname)
	{
	}
}
