/*
 * Confirm button: sendText runs first, then clearInput and hidePanels, all on the shared
 * ChatInputHolder.
 */
package cn.meltania.gyy.pv.view.chat;

import android.view.View;

/*package*/class ConfirmClickListener implements View.OnClickListener {
    /*package*/final ChatInputHolder chatPanel;
    
    ConfirmClickListener(ChatInputHolder pChatPanel) {
        super();
        chatPanel = pChatPanel;
    }
    
    @Override
    public void onClick(final View pV) {
        chatPanel.sendText();
        chatPanel.clearInput();
        chatPanel.hidePanels();
    }
}
