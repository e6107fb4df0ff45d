/*
 * Click handler that closes any tip dialog, shows a progress dialog and, three seconds later, has
 * the activity check its connection through LogoutDelayedRunnable.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.os.Handler;
import android.view.View;

import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.util.DialogUtils;

class LogoutClickListener implements View.OnClickListener {

    final ParentMeetingActivity activity;

    LogoutClickListener(ParentMeetingActivity parentMeetingActivity) {
        activity = parentMeetingActivity;
    }

    @Override
    public void onClick(View arg0) {
        DialogUtils.dismissTip();
        MainActivity.xmppBinder.isConnected();
        DialogUtils.showProgress(activity, "");
        Handler handler2 = new Handler();
        LogoutDelayedRunnable r = new LogoutDelayedRunnable(this);
        // The delay is in milliseconds, and the Handler is bound to the thread that ran onClick,
        // so the check runs on that thread.
        handler2.postDelayed(r, 3000L);
    }
}
