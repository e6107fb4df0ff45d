package cn.meltania.gyy.pv.control.watch;

import android.media.MediaPlayer;

import cn.meltania.gyy.pv.util.ToastUtils;

/**
 * Cleans up when playback ends: releases the activity's player, clears the playing flag, shows a
 * playback-finished toast, and clears the player reference.
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final LocateHistoryActivity activity;

	PlayerCompletionListener(LocateHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.mediaPlayer.release();
		activity.playing = false;
		ToastUtils.showToast(activity, "语音播放完毕");
		activity.mediaPlayer = null;
	}
}
