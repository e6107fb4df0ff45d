/*
 * Switches the input bar from voice to text with the emoji panel open. The more panel closes and
 * its icon resets, the emoji panel and text bar show, and the record bar, its controls and the
 * voice toggle hide. textInputShown is cleared, so the next tap in the field shows the toggle
 * again.
 */
package cn.meltania.gyy.pv.view.chat;

import android.view.View;

import cn.meltania.gyy.pv.R;

/*package*/class ShowTextInputClickListener implements View.OnClickListener {
    /*package*/final ChatInputHolder chatPanel;
    
    ShowTextInputClickListener(ChatInputHolder pChatPanel) {
        super();
        chatPanel = pChatPanel;
    }
    
    @Override
    public void onClick(final View pV) {
        chatPanel.morePanel.setVisibility(View.GONE);
        chatPanel.moreButton.setImageResource(R.drawable.chat_add);
        chatPanel.moreShown = false;
        
        chatPanel.emojiPanel.setVisibility(View.VISIBLE);
        chatPanel.textInputBar.setVisibility(View.VISIBLE);
        chatPanel.recordControls.setVisibility(View.GONE);
        chatPanel.recordBar.setVisibility(View.GONE);
        chatPanel.voiceToggleButton.setVisibility(View.GONE);
        chatPanel.textInputShown = false;
    }
}
