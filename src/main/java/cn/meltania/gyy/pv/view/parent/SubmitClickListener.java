/*
 * Click handler for the add-parent submit button; ParentForm.submitParent validates the fields and
 * sends the request.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;

/**
 * 提交按钮监听器
 */
class SubmitClickListener implements View.OnClickListener {
	final ParentForm parentForm;

	/**
	 * 构造函数注入依赖的父对象
	 */
	SubmitClickListener(ParentForm parentForm) {
		this.parentForm = parentForm;
	}
	
	@Override
	public void onClick(View v) {
		this.parentForm.submitParent();
	}
}
