/*
 * Releases SessionAdapter's shared player once a clip ends and sets it to null, so the next
 * playAudio call creates a fresh one.
 */
package cn.meltania.gyy.pv.control.watch.adapter;

import android.media.MediaPlayer;

class ResetOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final SessionAdapter adapter;

    ResetOnCompletionListener(SessionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        adapter.player.release();
        adapter.player = null;// 释放
    }
}
