/*
 * Click handler for the change-password button; PasswordForm.changePassword does all validation
 * and sending.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;

/**
 * 提交按钮监听器
 */
class PasswordSubmitListener implements View.OnClickListener {
	final PasswordForm passwordForm;

	/**
	 * 构造函数注入依赖的父对象
	 */
	PasswordSubmitListener(PasswordForm passwordForm) {
		this.passwordForm = passwordForm;
	}
	
	@Override
	public void onClick(View view) {
		this.passwordForm.changePassword();
	}
}
