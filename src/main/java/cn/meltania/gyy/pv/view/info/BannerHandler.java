/*
 * Moves the banner pager to the slide held in InfoView.bannerIndex whenever message 0 arrives,
 * after wrapping that index back to 0 once it equals the slide count.
 */
package cn.meltania.gyy.pv.view.info;

import android.os.Handler;
import android.os.Message;

/** 切换幻灯片处理事件 */
class BannerHandler extends Handler {
    final InfoView infoView;
    
    BannerHandler(InfoView infoView) {
        super();
        this.infoView = infoView;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // With 3 slides, BannerTask raises the index from 2 to 3, which equals the size,
                // so the pager returns to slide 0.
                if (infoView.bannerIndex == infoView.banners.size()) {
                    infoView.bannerIndex = 0;
                }
                infoView.banner.setCurrentItem(infoView.bannerIndex);
                break;
        }
    }
}
