/*
 * Starts the activity's current player once prepareAsync in playSound completes, so playback
 * begins only after the source is ready.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

//会议语音准备完成后开始播放
class ParentMeetingPreparedListener implements OnPreparedListener{
	final ParentMeetingActivity activity;
	ParentMeetingPreparedListener(ParentMeetingActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.mediaPlayer.start();
	}
}
