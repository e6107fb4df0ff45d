/*
 * Click handler for the success tip dialog: it dismisses the tip, then reaches through the
 * callback to the form's activity and finishes it, closing the add-parent screen.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;

import cn.meltania.gyy.pv.util.DialogUtils;

/**
 * 完成按钮监听器
 */
class DoneClickListener implements View.OnClickListener {
	final AddParentCallback addCallback;

	/**
	 * 构造函数注入依赖的父对象
	 */
	DoneClickListener(AddParentCallback addCallback) {
		this.addCallback = addCallback;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.dismissTip();
		// 创建成功
		this.addCallback.parentForm.activity.finish();
	}
}
