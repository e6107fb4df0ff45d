/*
 * A pull-down on the order list empties orders and reloads them from the server. Pull-up does
 * nothing, which fits the PULL_FROM_START mode set by TradeRcdActivity.
 */
package cn.meltania.gyy.pv.control.watch;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONArray;

/**
 * 下拉刷新
 */
class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TradeRcdActivity activity;

    OrderRefreshListener(final TradeRcdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // 清空已经加载的内容
        this.activity.orders = JsonHelper.parseJsonArrayOrDefault("[]", (JSONArray) null);
        // loadOrders returns before the reply arrives; orders stays empty until OrderListCallback
        // replaces it.
        this.activity.loadOrders();
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
    }
}
