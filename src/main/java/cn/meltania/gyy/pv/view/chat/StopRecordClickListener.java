/*
 * Abandons a voice recording. The recorder cancels the recording and stops any playback, the text
 * bar and voice toggle show again, and the record bar and its controls hide.
 */
package cn.meltania.gyy.pv.view.chat;

import android.view.View;

/*package*/class StopRecordClickListener implements View.OnClickListener {
    /*package*/final ChatInputHolder chatPanel;
    
    StopRecordClickListener(ChatInputHolder pChatPanel) {
        super();
        chatPanel = pChatPanel;
    }
    
    @Override
    public void onClick(final View pV) {
        chatPanel.voiceRecorder.cancelRecording();
        chatPanel.voiceRecorder.stopPlaying();
        chatPanel.textInputBar.setVisibility(View.VISIBLE);
        
        chatPanel.voiceToggleButton.setVisibility(View.VISIBLE);
        chatPanel.recordBar.setVisibility(View.GONE);
        chatPanel.recordControls.setVisibility(View.GONE);
    }
}
