/*
 * On click, brings a ChatInputPanel into text-input mode: the text bar is shown if not already
 * active. Each of the add, emoji and more panels whose flag marks it as shown is hidden, with its
 * icon reset and its flag cleared. The flags must match the panels' real visibility, because
 * panels whose flag is false are left alone.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.view.View;

import cn.meltania.gyy.pv.R;

class InputClickListener implements View.OnClickListener {
	final ChatInputPanel panel;

	InputClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		if (!panel.textInputActive) {
			panel.textInputBar.setVisibility(View.VISIBLE);
			panel.textInputActive = true;
		}
		if (panel.addPanelShown) {
			panel.addPanel.setVisibility(View.GONE);
			panel.addButton.setImageResource(R.drawable.chat_add);
			panel.addPanelShown = false;
		}
		if (panel.emojiPanelShown) {
			panel.emojiPanel.setVisibility(View.GONE);
			panel.smileButton.setImageResource(R.drawable.smile);
			panel.emojiPanelShown = false;
		}
		if (panel.morePanelShown) {
			panel.morePanel.setVisibility(View.GONE);
			panel.morePanelShown = false;
		}
	}
}
