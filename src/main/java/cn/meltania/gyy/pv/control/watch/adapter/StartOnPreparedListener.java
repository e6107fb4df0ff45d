/*
 * Starts SessionAdapter's shared player once its asynchronous prepare finishes; playAudio
 * registers it before calling prepareAsync.
 */
package cn.meltania.gyy.pv.control.watch.adapter;

import android.media.MediaPlayer;

class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
    final SessionAdapter adapter;

    StartOnPreparedListener(SessionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        adapter.player.start();// 开始播放
    }
}
