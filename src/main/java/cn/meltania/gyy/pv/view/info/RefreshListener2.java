/*
 * Handles pull gestures for InfoView: pulling down reloads the current type from page 1, and
 * pulling up requests the next page.
 */
package cn.meltania.gyy.pv.view.info;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/** 资讯刷新与更多处理事件 */
class RefreshListener2 implements OnRefreshListener2 {
    final InfoView infoView;
    
    RefreshListener2(InfoView infoView) {
        this.infoView = infoView;
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The pull indicator closes at once; InfoView's loading image shows the progress instead.
        infoView.refreshScrollView.onRefreshComplete();
        infoView.loadByType(infoView.typeId, infoView.typeName);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreashView) {
        infoView.refreshScrollView.onRefreshComplete();
        // pageNo is raised before loadPage reads it, so the results are appended after the
        // existing items.
        infoView.pageNo++;
        infoView.loadPage(true);
    }
}
