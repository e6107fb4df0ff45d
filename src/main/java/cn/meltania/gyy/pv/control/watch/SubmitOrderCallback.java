/*
 * Handles the server's reply to the order submit. A response whose "code" is "200" has its "root"
 * object handed to toAlipay. Every outcome closes the progress dialog that submitOrder opened.
 */
package cn.meltania.gyy.pv.control.watch;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

//提交订单后续 解析服务器返回的数据
class SubmitOrderCallback extends RequestCallBack {
	final ConfirmOrderActivity activity;

    SubmitOrderCallback(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed request only logs and closes the dialog, with no toast, so the user sees nothing
     * beyond the dialog closing.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        Logger.error("confirmOrderFail", msg);
        DialogUtils.dismissProgress();
    }

    @Override
    public void onSuccess(ResponseInfo rs) {
        Logger.debug("confirmOrder", (String) rs.result);
        JSONObject root = JsonHelper.parseJsonObjectOrDefault(
                (String) rs.result, new JSONObject());
        String code = JsonHelper.getString(root, "code");
        // The code is compared as the string "200". Any other code, or an unparseable body, skips
        // payment without a message.
        if ("200".equals(code)) {
            JSONObject order = (JSONObject) JsonHelper.getObject(root, "root");
            activity.toAlipay(order);
        }
        // Runs on every success response, after toAlipay has started the payment screen.
        DialogUtils.dismissProgress();
    }
}
