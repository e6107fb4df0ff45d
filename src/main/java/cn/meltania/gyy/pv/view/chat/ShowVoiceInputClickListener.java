/*
 * Enters voice mode and begins recording at once. Playback stops, the text bar and voice toggle
 * hide, and the record bar shows with its controls hidden. A new output file is then created,
 * recording starts and voiceModeActive is set.
 */
package cn.meltania.gyy.pv.view.chat;

import android.view.View;

/*package*/class ShowVoiceInputClickListener implements View.OnClickListener {
    /*package*/final ChatInputHolder chatPanel;
    
    ShowVoiceInputClickListener(ChatInputHolder pChatPanel) {
        super();
        chatPanel = pChatPanel;
    }
    
    @Override
    public void onClick(final View pV) {
        chatPanel.voiceRecorder.stopPlaying();
       chatPanel.textInputBar.setVisibility(View.GONE);
        chatPanel.recordBar.setVisibility(View.VISIBLE);
        chatPanel.recordControls.setVisibility(View.GONE);
        chatPanel.voiceToggleButton.setVisibility(View.GONE);
        
        chatPanel.voiceRecorder.createOutputFile();
        
        chatPanel.voiceRecorder.startRecording();
        chatPanel.voiceModeActive = true;
    }
}
