/*
 * Posted after a failed device-list request; running it starts the activity's bind check again.
 */
package cn.meltania.gyy.pv.control.more;

class DeviceCheckRetry implements Runnable {
    final DeviceCheckTask parent;

    DeviceCheckRetry(final DeviceCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.startBindCheck();
    }
}
