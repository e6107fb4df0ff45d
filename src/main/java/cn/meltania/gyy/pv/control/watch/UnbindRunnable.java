/*
 * Unbinds on a worker thread by asking the CSS client to unbind deviceId. On 200, it calls the
 * server through requestServerUnbind when bindFlag is "1", or else posts message 1 to finish
 * locally. Any other result only closes the progress dialog.
 */
package cn.meltania.gyy.pv.control.watch;

import android.util.Log;

import cn.meltania.gyy.pv.util.DialogUtils;

class UnbindRunnable implements Runnable {
    final BindFacilityActivity activity;

    UnbindRunnable(final BindFacilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int ret = this.activity.cssClient.unbindDevice(this.activity.deviceId); // 同步方法

        Log.d("device unbind", "unbind  ret:" + ret);

        if (ret == 200) { // 解绑成功
            // 通知服务器解绑
            if ("1".equals(this.activity.bindFlag)) {
                // The progress dialog stays open here; DelInfoCallback closes it when the server
                // replies.
                this.activity.requestServerUnbind();
            } else {
                DialogUtils.dismissProgress();
                this.activity.bindFacilityHandler.sendEmptyMessage(1);
            }
        } else {
            DialogUtils.dismissProgress();
        }
    }
}
