/*
 * Click listener that sends every click to the holder's togglePanel; the clicked view is not read.
 */
package cn.meltania.gyy.pv.view.chat;

import android.view.View;

/*package*/class TogglePanelClickListener implements View.OnClickListener {
    /*package*/final ChatInputHolder chatPanel;
    
    TogglePanelClickListener(ChatInputHolder pChatPanel) {
        super();
        chatPanel = pChatPanel;
    }
    
    @Override
    public void onClick(final View pV) {
        chatPanel.togglePanel();
    }
}
