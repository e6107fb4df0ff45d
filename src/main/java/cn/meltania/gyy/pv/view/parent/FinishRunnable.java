/*
 * Posted by FeedbackCallback after a successful submit; when it runs, it finishes the activity
 * reached through the callback's page.
 */
package cn.meltania.gyy.pv.view.parent;

class FinishRunnable implements Runnable {

    final FeedbackCallback callback;

    FinishRunnable(FeedbackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.page.activity.finish();
    }

}
