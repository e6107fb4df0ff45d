/*
 * Handles the comment button inside the like and comment popup: it closes the popup and asks the
 * adapter's handler for a new comment on the post. It reaches the adapter through the
 * LikeClickListener that created it.
 */
package cn.meltania.gyy.pv.view.circle;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import cn.meltania.gyy.pv.util.JsonHelper;

final class CommentClickListener implements OnClickListener {
	
	final LikeClickListener likeClickListener;

	private final JSONObject lineJson;
	
	private final int position;
	
	CommentClickListener(LikeClickListener parent,JSONObject _json,int pos) {
		likeClickListener = parent;
		lineJson = _json;
		position = pos;
	}
	
	@Override
	public void onClick(View v) {
		// Relies on showOperatePopup having stored the popup that contains this button.
		likeClickListener.adapter.popupWindow.dismiss();
		likeClickListener.adapter.replyId = JsonHelper.getString(lineJson,"uiid");
		// Message 3 carries the row position and the post uiid, with no preId, which marks a
		// comment on the post rather than a reply.
		Message msg = likeClickListener.adapter.handler.obtainMessage(3);
		Map map = new HashMap();
		map.put("position", String.valueOf(position));
		map.put("replyId", likeClickListener.adapter.replyId);
		msg.obj = map;
		likeClickListener.adapter.handler.sendMessage(msg);
	}

}
