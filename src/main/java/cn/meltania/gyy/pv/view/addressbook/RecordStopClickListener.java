/*
 * Abandons the current voice clip: recording is cancelled and playback stopped. Then the text and
 * voice bars are shown and the recording and playback bars hidden.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.view.View;

class RecordStopClickListener implements View.OnClickListener {
	final ChatInputPanel panel;

	RecordStopClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.voiceRecorder.cancelRecording();
		panel.voiceRecorder.stopPlaying();
		panel.textInputBar.setVisibility(View.VISIBLE);
		panel.voiceInputBar.setVisibility(View.VISIBLE);
		panel.recordingBar.setVisibility(View.GONE);
		panel.playbackBar.setVisibility(View.GONE);
	}
}
