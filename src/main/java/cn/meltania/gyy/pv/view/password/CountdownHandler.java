/*
 * Applies countdown updates posted by CountdownThread to the get-code text, on the thread whose
 * Looper the handler was built with.
 */
package cn.meltania.gyy.pv.view.password;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	
	final ResetPasswordView resetView;
	
	CountdownHandler(ResetPasswordView resetView) {
		this.resetView = resetView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// What 1 carries the label text in obj and keeps the text untappable.
		case 1:
			resetView.getCodeText.setClickable(false);
			resetView.getCodeText.setText(msg.obj.toString());// 显示获取验证码倒数秒数
			break;
		// What 2 ends the countdown and makes the text tappable again.
		case 2:
			resetView.getCodeText.setClickable(true);
			resetView.getCodeText.setText("再次获取");
			break;
		}
	}
}
