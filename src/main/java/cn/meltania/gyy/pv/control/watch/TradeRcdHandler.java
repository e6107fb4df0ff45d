/*
 * Applies a finished order load on the main thread. For message 0 it shows emptyView when orders
 * is empty. Otherwise it shows the list and either creates a TradeRecordAdapter over orders or
 * notifies the existing one.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.control.watch.adapter.TradeRecordAdapter;

class TradeRcdHandler extends Handler {
    final TradeRcdActivity activity;

    TradeRcdHandler(final TradeRcdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                // OrderListCallback assigns orders just before it sends message 0.
                if (this.activity.orders.length() <= 0) {
                    this.activity.listView.setVisibility(View.GONE);
                    this.activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.activity.listView.setVisibility(View.VISIBLE);
                    this.activity.emptyView.setVisibility(View.GONE);
                    // After the first load the adapter is reused and only notified.
                    if (this.activity.adapter != null) {
                        this.activity.adapter.notifyDataSetChanged();
                    } else {
                        this.activity.adapter = new TradeRecordAdapter(this.activity,
                                this.activity.orders);
                        this.activity.listView.setAdapter(this.activity.adapter);
                    }
                }
                break;
        }
    }
}
