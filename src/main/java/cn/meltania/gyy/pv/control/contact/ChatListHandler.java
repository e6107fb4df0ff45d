/*
 * Turns message -1, queued by ChatListReceiver, into a full ChatListFragment.loadData() reload;
 * msg.obj is not read and other codes do nothing.
 */
package cn.meltania.gyy.pv.control.contact;

import android.os.Handler;
import android.os.Message;

class ChatListHandler extends Handler {

	final ChatListFragment fragment;

	ChatListHandler(ChatListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case -1: // 刷新
			fragment.loadData();
			break;
		default:
			break;
		}
	}
}
