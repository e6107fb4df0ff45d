/*
 * Starts playback of the recorded voice clip, first switching the play button to its stop
 * background; a PlaybackCompletionListener switches it back when playback ends.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.view.View;

import cn.meltania.gyy.pv.R;

class RecordPlayClickListener implements View.OnClickListener {
	final ChatInputPanel panel;

	RecordPlayClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.playButton.setBackgroundResource(R.drawable.selector_record_stop_btn);
		panel.voiceRecorder.playRecording(new PlaybackCompletionListener(this));
	}
}
