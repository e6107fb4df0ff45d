/*
 * Reacts to the popup's like checkbox in two steps. First it sends message 1 (checked) or 2
 * (unchecked) with the row position and post uiid to the adapter's handler. Then it edits the
 * row's likes text and visibility in place without rebinding. It also updates the replyButton tag
 * so the next popup opens in the new state.
 */
package cn.meltania.gyy.pv.view.circle;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;

//点赞选择框的事件
	final class LikeCheckedListener implements OnCheckedChangeListener {
		
		final LikeClickListener likeClickListener;
		
		private final JSONObject lineJson;
		
		private final int position;
		
		private final ReviewViewHolder holder;
		
		private final JSONArray replyArr;
		
		LikeCheckedListener(LikeClickListener parent,JSONObject _json,int pos,ReviewViewHolder _holder,JSONArray replys) {
			likeClickListener = parent;
			lineJson = _json;
			position = pos;
			holder = _holder;
			replyArr = replys;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			Message message = likeClickListener.adapter.handler.obtainMessage();
			Map map = new HashMap();
			// The adapter's likeId is overwritten with this post's uiid before the message is
			// sent.
			likeClickListener.adapter.likeId = JsonHelper.getString(lineJson,"uiid");
			map.put("position", String.valueOf(position));
			map.put("replyId", likeClickListener.adapter.likeId);
			message.obj = map;
			if (isChecked) {
				message.what = 1;
				// Tag 1 or 0 is what LikeClickListener reads to pre-check the box next time.
				holder.replyButton.setTag("1");
			} else {
				message.what = 2;
				holder.replyButton.setTag("0");
			}
			likeClickListener.adapter.handler.sendMessage(message);
			String currentValue = holder.likesCountView.getText().toString();
			String toSet = "";
			// Checking appends parentName: "A,B" becomes "A,B,Me", and an empty line becomes just
			// "Me". Unchecking drops the last comma-separated name, which getView and the checked
			// branch both place last: "A,B,Me" becomes "A,B".
			if (isChecked) {
				if (StringUtils.isEmpty(currentValue)) {
					toSet = likeClickListener.adapter.parentName;
				} else {
					toSet = currentValue + "," + likeClickListener.adapter.parentName;
				}
			} else {
				// A line with no comma after its first character, such as a single "Me", leaves
				// toSet empty, which clears the line.
				if (!StringUtils.isEmpty(currentValue) && currentValue.indexOf(",") > 0) {
					toSet = currentValue.substring(0, currentValue.lastIndexOf(","));
				}
			}
			holder.likesCountView.setText(toSet);
			// With no names left, the names row and separator are hidden, and the outer container
			// is hidden only if the post has no comments.
			if (StringUtils.isEmpty(toSet)) {
				holder.reviewsLayout.setVisibility(View.GONE);
				holder.likeButton.setVisibility(View.GONE);
				if (replyArr == null || replyArr.length() == 0) {
					holder.likesLayout.setVisibility(View.GONE);
				}
			} else {
				// With names present, the separator is shown only when comments also exist.
				if (replyArr.length() > 0) {
					holder.likeButton.setVisibility(View.VISIBLE);
				}
				holder.likesLayout.setVisibility(View.VISIBLE);
				holder.reviewsLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}
