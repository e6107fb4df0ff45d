/*
 * Handles a tap on the text field by closing every open extra panel. If text input was not marked
 * shown, the voice toggle shows and the flag is set. The more, smile and emoji panels are hidden
 * only when their flags say open, and the more and smile buttons get their icons back, so repeated
 * taps change nothing.
 */
package cn.meltania.gyy.pv.view.chat;

import android.view.View;

import cn.meltania.gyy.pv.R;

/*package*/class InputClickListener implements View.OnClickListener {
    /*package*/final ChatInputHolder chatPanel;
    
    InputClickListener(ChatInputHolder pChatPanel) {
        super();
        chatPanel = pChatPanel;
    }
    
    @Override
    public void onClick(final View pV) {
        if (!chatPanel.textInputShown) {
            chatPanel.voiceToggleButton.setVisibility(View.VISIBLE);
            chatPanel.textInputShown = true;
        }
        if (chatPanel.moreShown) {
            chatPanel.morePanel.setVisibility(View.GONE);
            chatPanel.moreButton.setImageResource(R.drawable.chat_add);
            chatPanel.moreShown = false;
        }
        
        if (chatPanel.smileShown) {
            chatPanel.smilePanel.setVisibility(View.GONE);
            chatPanel.smileButton.setImageResource(R.drawable.smile);
            chatPanel.smileShown = false;
        }
        
        if (chatPanel.emojiShown) {
            chatPanel.emojiPanel.setVisibility(View.GONE);
            chatPanel.emojiShown = false;
        }
    }
}
