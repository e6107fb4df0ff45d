/*
 * Requests the current page again when the placeholder is tapped, until the empty state replaces
 * this listener.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LatestFragment fragment;

    RetryClickListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadData();
    }
}
