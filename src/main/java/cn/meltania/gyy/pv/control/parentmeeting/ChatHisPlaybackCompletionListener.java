/*
 * Frees the chat history activity's shared media player when playback ends.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.media.MediaPlayer;

// Releases media player resources when playback finishes
class ChatHisPlaybackCompletionListener implements
        MediaPlayer.OnCompletionListener {
    final MeetingChatHisActivity activity;
    ChatHisPlaybackCompletionListener(MeetingChatHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.mediaPlayer.release();
        // A released player cannot be used again, so the field is cleared instead of being left
        // pointing at it.
        activity.mediaPlayer = null;
    }

}
