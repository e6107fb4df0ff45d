/*
 * Timer task that polls MoreActivity.watchBindChecked, and runs that find it false do nothing.
 * Once it is true, it calls toSafeArea through runOnUiThread, because the timer thread may not
 * touch views. It then sends message 2 to loginHandler and cancels the timer, so it runs no more.
 */
package cn.meltania.gyy.pv.control.more;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

class SafeAreaTimerTask extends TimerTask {
    final MoreActivity activity;
    private final Timer timer;
    private final View view;

    SafeAreaTimerTask(MoreActivity parent, final View view, Timer anotherTimer) {
        this.activity = parent;
        this.view = view;
        this.timer = anotherTimer;
    }

    @Override
    public void run() {
        if (MoreActivity.watchBindChecked) {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.toSafeArea(view);
                }
            });
            this.activity.loginHandler.sendEmptyMessage(2);
            this.timer.cancel();
        }
    }
}
