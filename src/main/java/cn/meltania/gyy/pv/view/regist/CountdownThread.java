/*
 * Background countdown for the resend-code button. Once a second it sends a label to the
 * presenter's handler, since views may only be changed on the UI thread.
 */
package cn.meltania.gyy.pv.view.regist;

import android.os.Message;

class CountdownThread extends Thread {
    final RegistPhonePresenter host;

    CountdownThread(RegistPhonePresenter host) {
        super();
        this.host = host;
    }

    @Override
    public void run() {
        // Labels go out for 60 down to 1, 60 messages about a second apart, and then message 2
        // re-enables the button.
        int second = 60;
        do {
            Message msg = host.handler.obtainMessage(1);
            msg.obj = "再次获取" + second + "秒";
            host.handler.sendMessage(msg);
            second--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt only cuts that sleep short, and the countdown carries on.
                e.printStackTrace();
            }
        } while (second != 0);
        host.handler.sendEmptyMessage(2);
    }
}
