/*
 * Dispatches codes for ParentMeetingActivity. Code 0 finishes the screen, 1 queries meeting
 * status, and 2 dismisses tips, refreshes the XMPP connection and shows progress. Other codes are
 * ignored.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.util.DialogUtils;

// Dispatches messages based on their type 
class ParentMeetingMessageHandler extends Handler {
    final ParentMeetingActivity activity;
    ParentMeetingMessageHandler(ParentMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.queryMeetingStatus();
                break;
            case 2:
                DialogUtils.dismissTip();
                MainActivity.xmppBinder
                        .refreshConnection();
                DialogUtils.showProgress(activity, "");
                // The new Handler uses the current thread's looper, so refreshIfConnected runs
                // there 3000 ms later.
                new Handler().postDelayed(new DelayedRefreshTask(this), 3000);
                break;
        }
    }

}
