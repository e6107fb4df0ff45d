/*
 * Handles a tap on one comment of a post's comment list. Tapping a comment written by someone
 * other than the stored user sends message 3 to the adapter's handler. The message carries the
 * post position, the post uiid and the tapped comment's uiid as preId. Tapping the user's own
 * comment sends nothing.
 */
package cn.meltania.gyy.pv.view.circle;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;

//评论列表中某条记录的点击响应事件
final class ReplyItemClickListener implements OnItemClickListener {
	
		final ClassCircleAdapter adapter;
		
		private final JSONObject lineJson;
		
		private final JSONArray replyArr;
		
		/**
		 * Row position of the post in the feed, not the index of the tapped comment.
		 */
		private final int position;
		
		ReplyItemClickListener(ClassCircleAdapter parent,JSONObject _json,JSONArray reply,int pos) {
			adapter = parent;
			lineJson = _json;
			replyArr = reply;
			position = pos;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// replyId is set to the post uiid on every tap, including the user's own comments that
			// send no message.
			adapter.replyId = JsonHelper.getString(lineJson,"uiid");
			JSONObject replyObj = JsonHelper.getJsonObjectAt(replyArr,pos);
			String preId = JsonHelper.getString(replyObj,"uiid");
			// The comparison uses the parent_id preference, not the patid the adapter reads from
			// parentinfo.
			if (!PrefsManager.getInstance().getString(
					adapter.activity, "parent_id").equals(
					JsonHelper.getString(replyObj,"reviewUserid"))) {
				Message msg = adapter.handler.obtainMessage(3);
				Map map = new HashMap();
				map.put("position", String.valueOf(position));
				map.put("replyId", adapter.replyId);
				map.put("preId", preId);
				msg.obj = map;
				adapter.handler.sendMessage(msg);
			}
		}

	}
