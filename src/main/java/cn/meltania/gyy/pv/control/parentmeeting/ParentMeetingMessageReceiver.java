/*
 * Passes every broadcast to ParentMeetingActivity's uiHandler with the msg extra attached, after
 * logging both extras. It uses code 9 for type "meeting" and code -1 for anything else.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.meltania.gyy.pv.util.Logger;

// Forwards received broadcasts to the activity's handler
class ParentMeetingMessageReceiver extends BroadcastReceiver {
    final ParentMeetingActivity activity;
    ParentMeetingMessageReceiver(ParentMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        String type = intent.getStringExtra("type");
        Logger.debug("ParentMeetingActivity MyReceiveBroadCast",
                "receive message type:" + type + ";msg:" + msg);

        Message handlerMsg = activity.uiHandler.obtainMessage();
        if ("meeting".equals(type)) {
            handlerMsg.what = 9;
            handlerMsg.obj = msg;
            activity.uiHandler.sendMessage(handlerMsg);
        } else {
            handlerMsg.what = -1;
            handlerMsg.obj = msg;
            activity.uiHandler.sendMessage(handlerMsg);
        }
    }

}
