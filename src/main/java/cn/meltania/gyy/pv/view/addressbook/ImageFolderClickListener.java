/*
 * Starts the image folder picker with the "singlechat" action for a ChatInputPanel. Before
 * launching, the input state is reset, the emoji panel hidden and the application-wide
 * pendingTasks collection cleared.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.common.chatmutselectpic.ChatImgFolderSelectActivity;

class ImageFolderClickListener implements View.OnClickListener {
	final ChatInputPanel panel;

	ImageFolderClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent(panel.activity, ChatImgFolderSelectActivity.class);
		it.setAction("singlechat");
		panel.resetInputState();
		panel.hideEmojiPanel();
		MyApplication.pendingTasks.clear();
		panel.activity.startActivity(it);
	}
}
