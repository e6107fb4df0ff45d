/*
 * Runs on the Timer's thread: it raises InfoView.bannerIndex by one and posts message 0, so
 * BannerHandler changes the page on its own thread.
 */
package cn.meltania.gyy.pv.view.info;

import java.util.TimerTask;

/** 切换幻灯片子线程 */
class BannerTask extends TimerTask {
    final InfoView infoView;
    
    BannerTask(InfoView infoView) {
        super();
        this.infoView = infoView;
    }
    
	@Override
	public void run() {
	    infoView.bannerIndex += 1;
	    infoView.bannerHandler.sendEmptyMessage(0);
	}
}
