/*
 * Completion callback that does nothing when playback ends; it only keeps a reference to the fetch
 * thread that created it.
 */
package cn.meltania.gyy.pv.control.watch;

import android.media.MediaPlayer;

class EmptyCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioFetchThread fetchThread;

	EmptyCompletionListener(AudioFetchThread fetchThread) {
		this.fetchThread = fetchThread;
	}

	@Override
	public void onCompletion(MediaPlayer player) {}
}
