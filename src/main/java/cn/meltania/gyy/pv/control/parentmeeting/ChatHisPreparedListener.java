/*
 * Begins audio when preparation finishes. It starts the player held in the activity's mediaPlayer
 * field, not the mp argument it receives.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.media.MediaPlayer;

// Starts audio playback after preparation
class ChatHisPreparedListener implements MediaPlayer.OnPreparedListener {
    final MeetingChatHisActivity activity;
    ChatHisPreparedListener(MeetingChatHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.mediaPlayer.start();
    }

}
