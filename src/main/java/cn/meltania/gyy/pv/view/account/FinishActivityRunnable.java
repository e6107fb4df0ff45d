/*
 * Finishes the change-phone activity, reached through the callback's watcher; posted with a
 * one-second delay after a successful update.
 */
package cn.meltania.gyy.pv.view.account;

class FinishActivityRunnable implements Runnable {
    final UpdatePhoneCallBack owner;

    FinishActivityRunnable(UpdatePhoneCallBack owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.activity.finish();
    }
}
