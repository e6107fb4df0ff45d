/*
 * Handles watch binding messages for BindWatchActivity, choosing a branch by what: -1 is failure,
 * 0 is success, 1 is polling. Any other value is ignored.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

//手表绑定消息处理
class WatchMessageHandler extends Handler {

    final BindWatchActivity activity;

    WatchMessageHandler(BindWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                // Failure resets retryCount to 5 and clears deviceId so the next bind attempt
                // starts fresh. msg.obj must be non-null, since its text becomes the toast.
                activity.retryCount = 5;
                activity.deviceId = "";
                DialogUtils.dismissProgress();
                ToastUtils.showToast(activity.getBaseContext(), msg.obj.toString());
                break;
            case 0:
                activity.onBindSuccess();
                break;
            case 1:
                activity.startPolling();
                break;
        }
    }
}
