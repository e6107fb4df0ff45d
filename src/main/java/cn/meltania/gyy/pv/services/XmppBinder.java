package cn.meltania.gyy.pv.services;

import android.os.Binder;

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
	

}
