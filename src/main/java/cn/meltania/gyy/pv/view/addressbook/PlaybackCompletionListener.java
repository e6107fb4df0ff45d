/*
 * Restores the play button's background when voice playback finishes, undoing the stop-state
 * background that RecordPlayClickListener sets when playback starts.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.media.MediaPlayer;

import cn.meltania.gyy.pv.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final RecordPlayClickListener owner;

	PlaybackCompletionListener(RecordPlayClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.panel.playButton.setBackgroundResource(R.drawable.selector_record_play_btn);
	}
}
