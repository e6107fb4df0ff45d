/*
 * Shows the seconds elapsed since VoiceRecorder.startTime (7 seconds shows as "00:07") and the
 * level icon indexed by the message code.
 */
package cn.meltania.gyy.pv.view.myview;

import android.os.Handler;
import android.os.Message;

class RecordTimerHandler extends Handler 
{
    @Override
    public void handleMessage(Message msg) 
    {
    	long delta = (System.currentTimeMillis() - VoiceRecorder.startTime) / 1000;
    	VoiceRecorder.timeView.setText("00:" + (delta<10 ? "0"+delta : ""+delta));
    	VoiceRecorder.timeView.setBackgroundResource(VoiceRecorder.levelIcons[msg.what]);
    }
}
