/*
 * Handles the server reply after BindWatchActivity saves the binding info. Success opens
 * BindedWatchMainActivity_ without inspecting the body, and failure toasts a service message. Both
 * paths close the progress dialog and finish the activity.
 */
package cn.meltania.gyy.pv.control.watch;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.ToastUtils;

class SaveInfoCallback extends RequestCallBack<String> {
    final BindWatchActivity activity;

    SaveInfoCallback(final BindWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final HttpException e, final String s) {
        Logger.debug("BindWatchActivity saveInfoToServer ", s);
        ToastUtils.showToast(this.activity, "服务断开，请联系客服");
        DialogUtils.dismissProgress();
        // 结束Activity
        this.activity.finish();
    }

    @Override
    public void onSuccess(final ResponseInfo<String> responseInfo) {
        Logger.debug("BindWatchActivity saveInfoToServer ", responseInfo.result);

        // The dialog is closed before this activity leaves, on both paths.
        DialogUtils.dismissProgress();
        // 跳转到主页面
        this.activity.startActivity(new Intent(this.activity,
                BindedWatchMainActivity_.class));
        // 结束Activity
        this.activity.finish();
    }
}
