/*
 * Handles the order-list response for TradeRcdActivity. On a JSON reply whose code is "200" it
 * stores the "root" array in orders and posts message 0, so TradeRcdHandler redraws the list. On
 * failure it toasts a network hint. On every path it hides the loading indicator and ends the
 * pull-to-refresh.
 */
package cn.meltania.gyy.pv.control.watch;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import org.json.JSONObject;

/**
 * 订单列表回调方法
 */
class OrderListCallback extends RequestCallBack<String> {
    final TradeRcdActivity activity;

    OrderListCallback(final TradeRcdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final HttpException e, final String s) {
        ToastUtils.showToast(this.activity, "请检查你的网络设置");
        NetworkUtils.hideLoading(this.activity.progressImage); // 停止加载

        // Runs on both paths; otherwise the pull header would stay in its refreshing state.
        this.activity.listView.onRefreshComplete(); // 停止下拉刷新
    }

    @Override
    public void onSuccess(final ResponseInfo<String> responseInfo) {
        final JSONObject result = JsonHelper.parseJsonObjectOrDefault(
                responseInfo.result, new JSONObject());
        final String code = JsonHelper.getString(result, "code");
        // Other codes leave orders unchanged and send no message, so the list is not redrawn.
        if ("200".equals(code)) {
            this.activity.orders = JsonHelper.getJsonArray(result, "root");
            this.activity.tradeRcdHandler.sendEmptyMessage(0);
        }
        NetworkUtils.hideLoading(this.activity.progressImage); // 停止加载

        this.activity.listView.onRefreshComplete(); // 停止下拉刷新
    }
}
