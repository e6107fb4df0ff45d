/*
 * Runnable that, when run, calls refreshIfConnected on the activity it was built with.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

class RefreshRunnable implements Runnable {

    final ParentMeetingActivity activity;

    RefreshRunnable(ParentMeetingActivity parentMeetingActivity) {
        activity = parentMeetingActivity;
    }

    @Override
    public void run() {
        activity.refreshIfConnected();
    }
}
