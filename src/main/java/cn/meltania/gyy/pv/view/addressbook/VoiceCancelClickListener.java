/*
 * Begins a new voice recording: playback is stopped and only the recording bar is left visible. A
 * fresh output file is created before recording starts, and the panel's recording flag is set.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.view.View;

class VoiceCancelClickListener implements View.OnClickListener {
	final ChatInputPanel panel;

	VoiceCancelClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.voiceRecorder.stopPlaying();
		panel.voiceInputBar.setVisibility(View.GONE);
		panel.recordingBar.setVisibility(View.VISIBLE);
		panel.playbackBar.setVisibility(View.GONE);
		panel.textInputBar.setVisibility(View.GONE);
		panel.voiceRecorder.createOutputFile();
		panel.voiceRecorder.startRecording();
		panel.recording = true;
	}
}
