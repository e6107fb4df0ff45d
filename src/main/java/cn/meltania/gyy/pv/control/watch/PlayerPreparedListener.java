package cn.meltania.gyy.pv.control.watch;

import android.media.MediaPlayer;

/**
 * Starts playback through the activity's mediaPlayer field, rather than the player passed in, once
 * preparation finishes.
 */
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final LocateHistoryActivity activity;

	PlayerPreparedListener(LocateHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.mediaPlayer.start();
	}
}
