/*
 * Does list work for DataSelectCommonActivity on the thread that owns this handler. Message 0
 * creates the adapter on first use and afterwards passes the current data to it; message 1 runs
 * openSubListOrFinish.
 */
package cn.meltania.gyy.pv.control.common;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final DataSelectCommonActivity activity;

	UpdateHandler(DataSelectCommonActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.adapter == null) {
				activity.adapter = new DataSelectAdapter(activity, activity.data);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.setData(activity.data);
			}
			break;
		case 1:
			activity.openSubListOrFinish();
			break;
		}
	}
}
