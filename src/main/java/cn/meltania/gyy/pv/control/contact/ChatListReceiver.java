/*
 * Forwards each class chat broadcast to ChatListFragment. It logs the "msg" extra, then queues
 * message -1 carrying that string on the fragment's handler, so the reload runs through
 * ChatListHandler rather than inside onReceive.
 */
package cn.meltania.gyy.pv.control.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.meltania.gyy.pv.util.Logger;

class ChatListReceiver extends BroadcastReceiver {

	final ChatListFragment fragment;

	ChatListReceiver(ChatListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String data = intent.getStringExtra("msg");

		Logger.debug("ChatListFragment MyReceiveBroadCast", "receive message:" + data);

		Message msg = fragment.handler.obtainMessage(-1);
		msg.obj = data;
		fragment.handler.sendMessage(msg);
	}
}
