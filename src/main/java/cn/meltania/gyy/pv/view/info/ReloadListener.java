/*
 * Retry button from showError: requests the current type and page again, without the time-stamp
 * query.
 */
package cn.meltania.gyy.pv.view.info;

import android.view.View;

/** 加载失败后监听事件 */
class ReloadListener implements View.OnClickListener {
    final InfoView infoView;
    
    ReloadListener(InfoView infoView) {
        this.infoView = infoView;
    }
    
    @Override
    public void onClick(View v) {
        infoView.loadPage(false);
    }
}
