/*
 * Requests the current page again when the error view's reload button is tapped; page is not
 * reset.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final LatestFragment fragment;

    ReloadClickListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadData();
    }
}
