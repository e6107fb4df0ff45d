/*
 * Routes message code 1, which StudentRegCallback sends after a successful registration, to the
 * view's toLogin on this handler's thread.
 */
package cn.meltania.gyy.pv.view.regist;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
	LoginHandler(ThirdStepRegistView view) {
		this.view = view;
	}

	private final ThirdStepRegistView view;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.toLogin();
			break;
		}
	}
}
