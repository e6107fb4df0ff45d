/*
 * Posted 1 s after MoreActivity starts. It opens the safe area when the launch intent carries
 * aqzqFlag set to true, using a null view so no tip is cleared.
 */
package cn.meltania.gyy.pv.control.more;

class SafeAreaIntentRunnable implements Runnable {
    final MoreActivity activity;

    SafeAreaIntentRunnable(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean show = activity.getIntent().getBooleanExtra("aqzqFlag", false);
        if (show) {
            activity.toSafeArea(null);
        }
    }
}
