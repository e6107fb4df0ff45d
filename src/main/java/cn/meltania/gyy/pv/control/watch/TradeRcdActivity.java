/*
 * Lists the user's past orders. After views are injected, initViews hides both the list and the
 * empty view, turns on pull-down refresh and calls loadOrders. loadOrders posts the stored
 * username to the order-records endpoint. OrderListCallback stores the reply in orders, and
 * TradeRcdHandler then shows either the list or emptyView. Tapping a row opens
 * OrderDetailsActivity_ with that order's ids.
 */
package cn.meltania.gyy.pv.control.watch;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.watch.adapter.TradeRecordAdapter;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

/**
 * 购物记录
 */
@EActivity(R.layout.activity_set_tradercd)
public class TradeRcdActivity extends BaseActivity {
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    LinearLayout emptyView;

    TradeRecordAdapter adapter;
    /**
     * Null until the first successful load, or until a pull-down resets it; openOrderDetails and
     * TradeRcdHandler index into it.
     */
    JSONArray orders; // 当前订单列表

    Handler tradeRcdHandler = new TradeRcdHandler(this);

    /*
     * 初始化刷新
     */
    private void initRefresh() {
        // Only the start direction is enabled, so users cannot trigger
        // OrderRefreshListener.onPullUpToRefresh.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView.setOnRefreshListener(new OrderRefreshListener(this));
    }


    /**
     * 加载订单列表
     */
    final void loadOrders() {
        final Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("usermobile", PrefsManager.getInstance().getString(
                this, "username"));
        // progressImage is not declared in this class, so it comes from BaseActivity;
        // OrderListCallback hides it again.
        NetworkUtils.showLoading(this.progressImage); // 开始加载
        RequestHelper.REQUEST_OBJ.post("http://api.example/ws/json/mall/orderRecords", paramValues,
                new OrderListCallback(this));
    }

    @ItemClick
    void openOrderDetails(final int position) {
        // Row position is shifted down by one, so row position 1 reads orders index 0.
        final String orderId = JsonHelper.getString(JsonHelper
                .getJsonObjectAt(this.orders, position - 1), "orderid");
        final String goodsId = JsonHelper.getString(JsonHelper
                .getJsonObjectAt(this.orders, position - 1), "goodsid");
        final Intent it = new Intent(this, OrderDetailsActivity_.class);
        it.putExtra("orderid", orderId);
        it.putExtra("goodsid", goodsId);
        startActivity(it);
    }

    @AfterViews
    void initViews() {
        // Both views stay hidden until TradeRcdHandler decides which one to show.
        this.listView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        initRefresh();
        loadOrders();
    }
}
