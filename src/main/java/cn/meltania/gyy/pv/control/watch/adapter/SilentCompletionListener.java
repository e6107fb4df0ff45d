/*
 * Completion callback that does nothing; playRecord passes it to playAudio, which calls it after
 * stopping a playing clip.
 */
package cn.meltania.gyy.pv.control.watch.adapter;

import android.media.MediaPlayer;

class SilentCompletionListener implements MediaPlayer.OnCompletionListener {
    final SessionAdapter adapter;

    SilentCompletionListener(SessionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
