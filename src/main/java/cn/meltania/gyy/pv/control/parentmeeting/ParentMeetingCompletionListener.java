/*
 * Releases the activity's player when a clip finishes and clears the field, so playSound builds a
 * new player next time.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

//家长版本会议的语音播放完毕
class ParentMeetingCompletionListener implements OnCompletionListener{
	final ParentMeetingActivity activity;
	ParentMeetingCompletionListener(ParentMeetingActivity activity){
		this.activity=activity;
	}
	@Override
	public void onCompletion(MediaPlayer player) {
		activity.mediaPlayer.release();
		activity.mediaPlayer=null;
	}
}
