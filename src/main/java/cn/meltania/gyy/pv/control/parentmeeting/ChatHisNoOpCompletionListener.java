/*
 * Completion callback for the chat history screen's playback that leaves the player as it is when
 * a clip ends. It never reads the activity it stores.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.media.MediaPlayer;

// Does nothing when playback completes
class ChatHisNoOpCompletionListener implements
        MediaPlayer.OnCompletionListener {
    final MeetingChatHisActivity activity;
    ChatHisNoOpCompletionListener(MeetingChatHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

}
