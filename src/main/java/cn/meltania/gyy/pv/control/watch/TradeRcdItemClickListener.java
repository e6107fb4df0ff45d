/*
 * Forwards a tap on a list row to openOrderDetails with the raw row position; the activity
 * subtracts one before indexing orders.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;
import android.widget.AdapterView;

class TradeRcdItemClickListener implements AdapterView.OnItemClickListener {
    final TradeRcdActivity_ activity;

    TradeRcdItemClickListener(final TradeRcdActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> arg0, final View arg1,
                            final int pos, final long arg3) {
        this.activity.openOrderDetails(pos);
    }
}
