/*
 * Runs on the looper of the thread that built the page and acts only on message 0, which
 * ConfigGetCallback posts after every fetch. It draws the master switch, attaches a new adapter
 * over the current configArray and hides the loading view.
 */
package cn.meltania.gyy.pv.view.parent;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.util.NetworkUtils;

class PushSettingHandler extends Handler {

    final PushSettingPage page;

    PushSettingHandler(PushSettingPage page) {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                page.initSwitch();
                // A new adapter is made for each message so the list reflects configArray after
                // parseConfig may have replaced it; toggleSwitch relies on this adapter being set.
                page.adapter = new PushSettingAdapter(page);
                page.listView.setAdapter(page.adapter);
                NetworkUtils.hideLoading(page.loadingView);
                break;
            default:
                break;
        }
    }
}
