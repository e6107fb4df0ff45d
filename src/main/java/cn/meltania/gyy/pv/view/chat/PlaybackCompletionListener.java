/*
 * Completion hook for recording playback. When the MediaPlayer finishes, it sets the record button
 * back to its play background, reversing what PlayRecordClickListener set.
 */
package cn.meltania.gyy.pv.view.chat;

import android.media.MediaPlayer;

import cn.meltania.gyy.pv.R;

/*package*/class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayRecordClickListener playRecordListener;

    PlaybackCompletionListener(PlayRecordClickListener playRecordClickListener) {
        super();
        playRecordListener = playRecordClickListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playRecordListener.chatPanel.recordButton.setBackgroundResource(R.drawable.selector_record_play_btn);
    }
}
