/*
 * Hands the picture list to the next screen through a static field and opens either the meeting or
 * the chat screen.
 */
package cn.meltania.gyy.pv.control.common.chatmutselectpic;

import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.contact.ChatTActivity;
import cn.meltania.gyy.pv.control.parentmeeting.ParentMeetingActivity;

class SubmitClickListener implements View.OnClickListener {
	
	final ChatImgSelectActivity activity;

	SubmitClickListener(ChatImgSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The whole list is stored, unselected items included, so the receiver must check each
		// item's selected flag. The intent carries no extras, which leaves this static field as
		// the only channel.
		MyApplication.pendingTasks = activity.picItems;
		
		Intent intent = null;
		// The action forwarded by FolderItemClickListener picks the target: "meeting" opens
		// ParentMeetingActivity, and any other action, including null, opens ChatTActivity.
		if ("meeting".equals(activity.getIntent().getAction())) {
			intent = new Intent(activity, ParentMeetingActivity.class);
		} else {
			intent = new Intent(activity, ChatTActivity.class);
		}
		activity.startActivity(intent);
	}
}
