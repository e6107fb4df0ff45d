/*
 * Forwards each click to ChatInputPanel.togglePanel, which holds the toggle logic.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener {
	final ChatInputPanel panel;

	PanelToggleClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.togglePanel();
	}
}
