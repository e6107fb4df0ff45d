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
            
            // The file name is the record path after the last "/": "/rec/123456.amr" gives "123456.amr".
            chatMsg.setFileName(chatPanel.voiceRecorder.getFilePath().
                    substring(chatPanel.voiceRecorder.getFilePath().lastIndexOf("/") + 1));
            
            chatMsg.setRecordSeconds(String.valueOf(chatPanel.voiceRecorder.getRecordSeconds()));
            // The local flag starts at "0". The recorded duration goes into recordSeconds.
            chatMsg.setLocalFlag("0");
            chatMsg.setContentType("1");
            chatPanel.voiceRecorder.stopPlaying();
            
            // Posts what 3 with the new message's JSON to the panel's handler, then
            // returns the bar to text input.
            Message message = chatPanel.messageHandler.obtainMessage();
            message.obj = chatMsg.toJson();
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
