/*
 * Passes broadcasts on to the chat history screen. It reads and logs the msg and type extras, then
 * forwards the msg string to the activity's uiHandler as code 1.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.meltania.gyy.pv.util.Logger;

// Receives meeting messages and forwards them to the activity's handler
class ChatHisMessageReceiver extends BroadcastReceiver {
    final MeetingChatHisActivity activity;
    ChatHisMessageReceiver(MeetingChatHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        String type = intent.getStringExtra("type");
        Logger.debug("MeetingListActivity MyReceiveBroadCast",
                "receive message type:" + type + ";msg:" + msg);

        Message handlerMsg = activity.uiHandler.obtainMessage();
        // Only type "meeting" is sent. Any other type, including a missing one, is logged and then
        // dropped.
        if ("meeting".equals(type)) {
            handlerMsg.what = 1;
            handlerMsg.obj = msg;
            activity.uiHandler.sendMessage(handlerMsg);
        }
    }

}
