/*
 * Comment-icon handler that tells the adapter's handler whom to reply to. It sends a what 1
 * message whose object is the tapped comment, or null when the current parent_id user wrote that
 * comment.
 */
package cn.meltania.gyy.pv.view.homework;

import android.view.View;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;

import org.json.JSONObject;

class ReplyClickListener implements View.OnClickListener {
	final LeaveMsgAdapter adapter;

	ReplyClickListener(LeaveMsgAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public void onClick(View view) {
		// The item is read at click time, so it reflects any records set after the row was drawn.
		JSONObject commentJson = (JSONObject) adapter.getItem(position);
		String pareUuid = JsonHelper.getString(commentJson, "reviewUserid");
		String nowUuid = PrefsManager.getInstance().getString(adapter.context,
				"parent_id");

		// Replying to one's own comment sends no target comment
		if (nowUuid.equals(pareUuid)) {
			adapter.handler.sendMessage(adapter.handler.obtainMessage(1, null));
		} else {
			adapter.handler.sendMessage(adapter.handler.obtainMessage(1,
					commentJson));
		}
	}
}
