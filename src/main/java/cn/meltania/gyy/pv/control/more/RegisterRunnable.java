/*
 * Background task started in MoreActivity.onCreate that runs registerDevice off the main thread.
 */
package cn.meltania.gyy.pv.control.more;

class RegisterRunnable implements Runnable {
    final MoreActivity activity;

    RegisterRunnable(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.registerDevice();
    }
}
