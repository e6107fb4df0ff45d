/*
 * Posted to the main looper by DeviceCheckRunnable after a non-200 status. It restarts the
 * device-list poll on a new thread through pollDeviceList.
 */
package cn.meltania.gyy.pv.control.watch;

class DeviceCheckRetryRunnable implements Runnable {
    final DeviceCheckRunnable runnable;

    DeviceCheckRetryRunnable(final DeviceCheckRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        this.runnable.activity.pollDeviceList();
    }
}
