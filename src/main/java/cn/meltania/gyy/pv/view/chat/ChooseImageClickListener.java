/*
 * Opens the multi-image folder picker from the chat input. It clears the typed text and closes the
 * panels, empties the application's pendingTasks, and starts the picker activity with the action
 * "meeting".
 */
package cn.meltania.gyy.pv.view.chat;

import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.common.chatmutselectpic.ChatImgFolderSelectActivity;

/*package*/class ChooseImageClickListener implements View.OnClickListener {
    /*package*/final ChatInputHolder chatPanel;
    
    ChooseImageClickListener(ChatInputHolder pChatPanel) {
        super();
        chatPanel = pChatPanel;
    }
    
    @Override
    public void onClick(final View pV) {
        Intent intent = new Intent(chatPanel.activity, ChatImgFolderSelectActivity.class);
        intent.setAction("meeting");
        chatPanel.clearInput();
        chatPanel.hidePanels();
        MyApplication.pendingTasks.clear();
        chatPanel.activity.startActivity(intent);
    }
}
