/*
 * Switches a ChatInputPanel back to its voice-input state. The add panel is hidden, its button
 * icon reset and its flag cleared. The more panel and voice bar are shown, and the playback,
 * recording and text bars are hidden with the text-input flag cleared.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.view.View;

import cn.meltania.gyy.pv.R;

class HidePanelsClickListener implements View.OnClickListener {
	final ChatInputPanel panel;

	HidePanelsClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.addPanel.setVisibility(View.GONE);
		panel.addButton.setImageResource(R.drawable.chat_add);
		panel.addPanelShown = false;
		panel.morePanel.setVisibility(View.VISIBLE);
		panel.voiceInputBar.setVisibility(View.VISIBLE);
		panel.playbackBar.setVisibility(View.GONE);
		panel.recordingBar.setVisibility(View.GONE);
		panel.textInputBar.setVisibility(View.GONE);
		panel.textInputActive = false;
	}
}
