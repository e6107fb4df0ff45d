/*
 * Posted after the add-post screen returns; it asks the circle activity's presenter to reload the
 * feed.
 */
package cn.meltania.gyy.pv.control.more;

class ClassCircleRefreshRunnable implements Runnable {
    final ClassCircleActivity activity;

    ClassCircleRefreshRunnable(ClassCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.presenter.reload();
    }
}
