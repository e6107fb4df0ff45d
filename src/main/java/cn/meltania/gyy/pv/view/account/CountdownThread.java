/*
 * Counts down on a background thread, sending one what-1 message per second with the remaining
 * seconds, then a what-2 message.
 */
package cn.meltania.gyy.pv.view.account;

import android.os.Message;

class CountdownThread extends Thread {
    final ChangePhoneWatcher owner;

    CountdownThread(ChangePhoneWatcher owner) {
        this.owner = owner;
    }

    /**
     * 60秒倒计时
     */
    @Override
    public void run() {
        int count = 60;
        do {
            Message message = this.owner.handler.obtainMessage(1);
            message.obj = "再次获取" + count + "秒";
            this.owner.handler.sendMessage(message);
            // Counting runs from 60 down to 1, giving 60 tick messages; count hits 0 after the
            // sixtieth sleep, which ends the loop.
            count--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (count != 0);
        this.owner.handler.sendEmptyMessage(2);
    }
}
