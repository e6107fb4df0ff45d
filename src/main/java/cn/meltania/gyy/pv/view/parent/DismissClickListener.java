/*
 * Click handler for the tip dialog shown on code "205"; clicking only dismisses the tip and leaves
 * the form's activity open for another attempt.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;

import cn.meltania.gyy.pv.util.DialogUtils;

/**
 * 关闭按钮监听器
 */
class DismissClickListener implements View.OnClickListener {
	final AddParentCallback addCallback;

	/**
	 * 构造函数注入依赖的父对象
	 */
	DismissClickListener(AddParentCallback addCallback) {
		this.addCallback = addCallback;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.dismissTip();
	}
}
