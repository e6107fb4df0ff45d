/*
 * Opens a confirmation dialog when a post's delete view is tapped, and hands the same post JSON to
 * a ConfirmDeleteListener.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONObject;

import cn.meltania.gyy.pv.util.DialogUtils;

//删除按钮点击事件处理
final class DeleteClickListener implements OnClickListener {
	
	final ClassCircleAdapter adapter;
	
	private final JSONObject json;
	
	DeleteClickListener(ClassCircleAdapter parent,JSONObject json) {
		adapter = parent;
		this.json = json;
	}

	@Override
	public void onClick(View v) {
		// DialogUtils receives the activity, a title, a message, two button labels and the
		// confirming listener; nothing is sent until that listener runs.
		DialogUtils.showTip(adapter.activity, "提醒", "真的要删除这条动态吗", "删掉", "算了吧", new ConfirmDeleteListener(this,this.json));
	}

}
