/*
 * Forwards broadcasts to the meeting list screen. It logs the msg and type extras and, for type
 * "meeting", sends msg to the presenter's handler as code 0.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.meltania.gyy.pv.util.Logger;

// Receives meeting messages and forwards them to the presenter's handler
class MeetingListMessageReceiver extends BroadcastReceiver {
    final MeetingListActivity activity;

    MeetingListMessageReceiver(MeetingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        String type = intent.getStringExtra("type");
        Logger.debug("MeetingListActivity MyReceiveBroadCast",
                "receive message type:" + type + ";msg:" + msg);
        // While the presenter or its handler is null, a broadcast is logged but not delivered, and
        // nothing keeps it for later.
        if (activity.presenter != null && activity.presenter.handler != null) {
            Message handlerMsg = activity.presenter.handler.obtainMessage();
            // Other types, including a missing one, obtain a message but send nothing.
            if ("meeting".equals(type)) {
                handlerMsg.what = 0;
                handlerMsg.obj = msg;
                activity.presenter.handler.sendMessage(handlerMsg);
            }
        }
    }

}
