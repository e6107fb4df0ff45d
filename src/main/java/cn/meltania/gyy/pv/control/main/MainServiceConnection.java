/*
 * Stores the bound service's binder in MainActivity's static xmppBinder. The menu, ConnectWaitTask
 * and ServiceStartThread all read it from there.
 */
package cn.meltania.gyy.pv.control.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.meltania.gyy.pv.services.XmppBinder;

class MainServiceConnection implements ServiceConnection {

	final MainActivity activity;

	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		MainActivity.xmppBinder = (XmppBinder) service;
	}

	/**
	 * On disconnect, xmppBinder keeps pointing to the old binder.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

}
