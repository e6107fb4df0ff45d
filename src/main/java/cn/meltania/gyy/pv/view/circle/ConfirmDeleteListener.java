/*
 * On confirmation, sends message 5 carrying the post's uiid to the adapter's handler, then closes
 * the tip dialog that DeleteClickListener opened.
 */
package cn.meltania.gyy.pv.view.circle;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONObject;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;

//删除的确认点击事件(还没有真正的删除)
	final class ConfirmDeleteListener implements OnClickListener {
	
		final DeleteClickListener parentListener;
		
		private final JSONObject json;
		
		ConfirmDeleteListener(DeleteClickListener parent,JSONObject json) {
			parentListener = parent;
			this.json = json;
		}

		@Override
		public void onClick(View v) {
			Message msg = parentListener.adapter.handler
					.obtainMessage(5);
			// The message object is the bare uiid string, not a map like the other messages.
			msg.obj = JsonHelper.getString(this.json, "uiid");
			parentListener.adapter.handler.sendMessage(msg);
			DialogUtils.dismissTip();
		}

	}
