/*
 * Runnable posted by LogoutClickListener that, when it fires, asks the listener's activity to
 * check its connection.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

class LogoutDelayedRunnable implements Runnable{

    final LogoutClickListener listener;

    LogoutDelayedRunnable(LogoutClickListener logoutClickListener) {
        listener = logoutClickListener;
    }

    @Override
    public void run() {
        listener.activity.checkConnection();
    }
}
