/*
 * Handles the server's reply to requestServerUnbind. Both a network failure and a JSON reply whose
 * code is "200" send message 1, which finishes the unbind in BindFacilityHandler. Any other reply
 * leaves the screen as it is. Every path closes the progress dialog.
 */
package cn.meltania.gyy.pv.control.watch;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import org.json.JSONObject;

class DelInfoCallback extends RequestCallBack<String> {
    final BindFacilityActivity activity;

    DelInfoCallback(final BindFacilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final HttpException e, final String s) {
        Logger.debug("delInfoFromServer", s);
        // Failure also posts message 1, so the stored device id is cleared even when the server
        // was not reached.
        this.activity.bindFacilityHandler.sendEmptyMessage(1);
        DialogUtils.dismissProgress();
    }

    @Override
    public void onSuccess(final ResponseInfo<String> responseInfo) {
        Logger.debug("delInfoFromServer", responseInfo.result);

        // 如果后台返回“200”，则表示解绑成功
        final JSONObject result = JsonHelper.parseJsonObjectOrDefault(
                responseInfo.result, new JSONObject());
        // An unparsable body falls back to an empty JSONObject, which holds no code field, so no
        // message is sent.
        final String code = JsonHelper.getString(result, "code");
        if ("200".equals(code)) {
            this.activity.bindFacilityHandler.sendEmptyMessage(1);
        }

        DialogUtils.dismissProgress();
    }
}
