/*
 * Runs when the delete callback's delay expires and reloads the topic list through that callback's
 * owning controller.
 */
package cn.meltania.gyy.pv.view.circle;

/**
 * Delayed reload view
 */
class DelayedReloadRunnable implements Runnable {

    final DeleteTopicCallback callback;


    DelayedReloadRunnable(DeleteTopicCallback callback) {

        this.callback = callback;
    }


    @Override
    public void run() {

        callback.owner.reload();
    }

}
