/*
 * Completion callback for ParentMeetingActivity's playback that does nothing when a clip ends. It
 * neither releases the player nor reads the stored activity.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.media.MediaPlayer;

// Does nothing when playback completes
class ParentPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final ParentMeetingActivity activity;
    ParentPlaybackCompletionListener(ParentMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

}
