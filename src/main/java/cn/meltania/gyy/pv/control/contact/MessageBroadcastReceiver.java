/*
 * Relays the "msg" string extra of a broadcast to the activity's ChatHandler as code -1, which
 * parses it into a ChatMessage and appends it without storing it.
 */
package cn.meltania.gyy.pv.control.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.meltania.gyy.pv.util.Logger;

class MessageBroadcastReceiver extends BroadcastReceiver {
	final ChatTActivity activity;
	
	MessageBroadcastReceiver(ChatTActivity paramActivity) {
		this.activity = paramActivity;
	}
	
	/**
	 * 收到广播后把消息内容转交给界面 Handler
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		String message = intent.getStringExtra("msg");// 从广播中获得数据

		Logger.debug("ChatTActivity MyReceiveBroadCast", "receive message:" + message); 
		
		// Sending through the handler moves the list update onto the handler's thread.
		Message msg = activity.uiHandler.obtainMessage(-1);
		msg.obj = message;
		activity.uiHandler.sendMessage(msg);
	}
}
