/*
 * Receives load results that SysMsgListCallback posts: what 1 updates the empty state and
 * refreshes the list, what 2 shows the error view, and other values are ignored.
 */
package cn.meltania.gyy.pv.view.parent;

import android.os.Handler;
import android.os.Message;

class SysMsgHandler extends Handler {
	SysMsgHandler(final SysMsgListView sysMsgListView) {
		this.owner = sysMsgListView;
	}

	final SysMsgListView owner;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 加载完成
			owner.updateEmptyState();
			owner.adapter.notifyDataSetChanged();
			break;
		case 2:
			owner.showError();
			break;
		default:
			break;
		}
	}

}
