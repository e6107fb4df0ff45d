/*
 * Turns message 1 from the confirm dialog into a text post, run after a 100 ms delay through a new
 * handler. Other message codes are ignored.
 */
package cn.meltania.gyy.pv.view.circle;

import android.os.Handler;
import android.os.Message;

class PublishHandler extends Handler {
	final DynamicPublisher owner;

	PublishHandler(DynamicPublisher owner) {
		this.owner = owner;
	}

	public void handleMessage(Message arg0) {
		switch (arg0.what) {
		case 1: //发布
			final String content = (String)arg0.obj;
			(new Handler()).postDelayed(new PublishRunnable(this, content), 100L);
			break;
		}
	}
}
