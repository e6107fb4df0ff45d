/*
 * On click, dismisses any tip and shows a progress dialog, then after three seconds asks the
 * activity to check the connection through ClearHistoryRunnable.
 */
package cn.meltania.gyy.pv.control.contact;

import android.os.Handler;
import android.view.View;

import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.util.DialogUtils;

class ClearHistoryClickListener implements View.OnClickListener {

    final ChatTActivity activity;

    ClearHistoryClickListener(ChatTActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public void onClick(View paramView) {
        DialogUtils.dismissTip();
        MainActivity.xmppBinder.isConnected();
        
        DialogUtils.showProgress(activity, "");
        
        Handler handle = new Handler();
        // The new Handler is bound to the clicking thread's Looper, so the delayed check runs on
        // the UI thread.
        handle.postDelayed(new ClearHistoryRunnable(this), 3000);
    }
    
}
