/*
 * Tapping the empty-state view resets paging to the first page and requests that page again.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import android.view.View;

class NoDataClickListener implements View.OnClickListener {
    final LatestFragment fragment;

    NoDataClickListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.page = 1;
        fragment.loadData();
    }
}
