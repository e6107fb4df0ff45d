/*
 * Plays back the recording just made. The record button switches to its stop look, and then
 * playback starts with a PlaybackCompletionListener that restores the play look when it ends.
 */
package cn.meltania.gyy.pv.view.chat;

import android.view.View;

import cn.meltania.gyy.pv.R;

/*package*/class PlayRecordClickListener implements View.OnClickListener {
    /*package*/final ChatInputHolder chatPanel;
    
    PlayRecordClickListener(ChatInputHolder pChatPanel) {
        super();
        chatPanel = pChatPanel;
    }
    
    @Override
    public void onClick(final View pV) {
        chatPanel.recordButton.setBackgroundResource(R.drawable.selector_record_stop_btn);
        chatPanel.voiceRecorder.playRecording(new PlaybackCompletionListener(PlayRecordClickListener.this));
    }
}
