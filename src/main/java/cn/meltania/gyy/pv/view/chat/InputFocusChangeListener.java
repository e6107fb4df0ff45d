/*
 * Resets the input bar whenever the text field's focus changes. pHasFocus is not read, so the same
 * reset runs on gaining and on losing focus. Unlike InputClickListener, it also hides textInputBar
 * when text input was not marked shown, and then it closes the open more, smile and emoji panels
 * and resets their flags and icons.
 */
package cn.meltania.gyy.pv.view.chat;

import android.view.View;

import cn.meltania.gyy.pv.R;

/*package*/class InputFocusChangeListener implements View.OnFocusChangeListener {
    /*package*/final ChatInputHolder chatPanel;
    
    InputFocusChangeListener(ChatInputHolder pChatPanel) {
        super();
        chatPanel = pChatPanel;
    }
    
    @Override
    public void onFocusChange(final View pV, final boolean pHasFocus) {
        if (!chatPanel.textInputShown) {
            chatPanel.voiceToggleButton.setVisibility(View.VISIBLE);
            chatPanel.textInputBar.setVisibility(View.GONE);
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
