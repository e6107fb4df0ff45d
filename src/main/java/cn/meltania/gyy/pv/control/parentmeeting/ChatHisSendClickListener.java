/*
 * Reconnects and reloads on click. It dismisses any tip, asks the shared XMPP binder to refresh
 * its connection, shows a progress dialog, and then schedules a reload.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.os.Handler;
import android.view.View;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.control.main.MainActivity;

// Refreshes the XMPP connection and reloads chat messages after a delay
class ChatHisSendClickListener implements View.OnClickListener {
    final MeetingChatHisActivity activity;
    ChatHisSendClickListener(MeetingChatHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.dismissTip();
        MainActivity.xmppBinder
                .refreshConnection();
        DialogUtils.showProgress(activity, "");
        // The Handler is created on the click's thread, so DelayedChatLoadTask runs reloadMessages
        // there 3000 ms later.
        new Handler().postDelayed(new DelayedChatLoadTask(this), 3000);
    }

}
