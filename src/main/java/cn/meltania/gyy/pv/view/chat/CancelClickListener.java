/*
 * Click listener that closes the chat input's open panels by handing the click to the holder's
 * hidePanels.
 */
package cn.meltania.gyy.pv.view.chat;

import android.view.View;

/*package*/class CancelClickListener implements View.OnClickListener {
    /*package*/final ChatInputHolder chatPanel;
    
    CancelClickListener(ChatInputHolder pChatPanel) {
        super();
        chatPanel = pChatPanel;
    }
    
    @Override
    public void onClick(final View pV) {
        chatPanel.hidePanels();
    }
}
