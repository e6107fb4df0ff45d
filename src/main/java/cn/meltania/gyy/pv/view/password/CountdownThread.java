/*
 * Background thread that posts one countdown label per second to the view's handler, starting at
 * 60, then signals the end with what 2.
 */
package cn.meltania.gyy.pv.view.password;

import android.os.Message;

class CountdownThread extends Thread {
	
	final ResetPasswordView resetView;
	
	CountdownThread(ResetPasswordView resetView) {
		this.resetView = resetView;
	}
	
	@Override
	public void run() {
		int second = 60;
		// Sends labels for 60 down to 1, so 60 messages about one second apart; the last shows 1.
		do {
			Message msg = resetView.handler.obtainMessage(1);
			msg.obj = "再次获取" + second + "秒";
			resetView.handler.sendMessage(msg);
			second--;
			try {
				sleep(1000);// 间隔一秒钟
			} catch (InterruptedException e) {
				// An interrupt only logs here, and the loop keeps counting.
				e.printStackTrace();
			}
		} while (second != 0);
		
		resetView.handler.sendEmptyMessage(2);
	}
}
