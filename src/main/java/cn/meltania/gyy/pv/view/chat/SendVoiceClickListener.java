package cn.meltania.gyy.pv.view.chat;

import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

/*package*/class SendVoiceClickListener implements View.OnClickListener {
    /*package*/final ChatInputHolder chatPanel;
    
    SendVoiceClickListener(ChatInputHolder pChatPanel) {
        super();
        chatPanel = pChatPanel;
    }
    
    @Override
    public void onClick(final View pV) {
        try {
            ChatMessage chatMsg = new ChatMessage();
            chatMsg.setDirection("0");
            
            // The time is the record file name after the last "/": "/rec/123456" gives "123456".
            chatMsg.setTimeMillis(chatPanel.voiceRecorder.getRecordPath().
                    substring(chatPanel.voiceRecorder.getRecordPath().lastIndexOf("/") + 1));
            
            chatMsg.setRecordSeconds(String.valueOf(chatPanel.voiceRecorder.getRecordSeconds()));
            // Voice length starts at "0". The recorded duration goes into recordSeconds.
            chatMsg.setVoiceLength("0");
            chatMsg.setContentType("1");
            chatPanel.voiceRecorder.stopPlaying();
            
            // Posts what 3 with the new message's animation drawable to the panel's handler, then
            // returns the bar to text input.
            Message message = chatPanel.messageHandler.obtainMessage();
            message.obj = chatMsg.getAnimationDrawable();
            message.what = 3;
            chatPanel.messageHandler.sendMessage(message);
            chatPanel.textInputBar.setVisibility(View.VISIBLE);
            chatPanel.voiceToggleButton.setVisibility(View.VISIBLE);
            chatPanel.recordBar.setVisibility(View.GONE);
            chatPanel.recordControls.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
