/*
 * Scheduled by ParentMeetingMessageHandler three seconds after a reconnect. It calls
 * refreshIfConnected through the handler's activity reference.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

// Executes refreshIfConnected() on the activity
class DelayedRefreshTask implements Runnable {
    final ParentMeetingMessageHandler handler;
    DelayedRefreshTask(ParentMeetingMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.refreshIfConnected();
    }

}
