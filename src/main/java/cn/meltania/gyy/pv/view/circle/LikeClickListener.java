/*
 * Opens the like and comment popup when a row's replyButton is tapped. It builds a new
 * LikeCheckedListener and CommentClickListener on each tap, and both keep a reference back to this
 * listener to reach the adapter.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton.OnCheckedChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

//显示喜欢和评论的点击响应
final class LikeClickListener implements OnClickListener {
	
		final ClassCircleAdapter adapter;
		
		private final ReviewViewHolder holder;
		
		private final JSONObject lineJson;
		
		private final int position;
		
		private final JSONArray replyArr;
		
		LikeClickListener(ClassCircleAdapter parent,ReviewViewHolder _holder,JSONObject _json,int pos,JSONArray replys) {
			adapter = parent;
			holder = _holder;
			lineJson = _json;
			position = pos;
			replyArr = replys;
		}

		@Override
		public void onClick(View v) {
			// 创建喜爱和评论情况的popwindows
			OnCheckedChangeListener changeListener = new LikeCheckedListener(this,lineJson,position,holder,replyArr);
			OnClickListener clickListener = new CommentClickListener(this,lineJson,position);
			// The tag set by getView or LikeCheckedListener decides whether the popup's like box
			// starts checked; any value other than "1" means unchecked.
			String current_like = (String) holder.replyButton.getTag();
			// The popup is anchored to replyButton itself, so it appears just to the left of it.
			adapter.showOperatePopup(holder.replyButton,
					"1".equals(current_like), changeListener,clickListener);
		}

	}
