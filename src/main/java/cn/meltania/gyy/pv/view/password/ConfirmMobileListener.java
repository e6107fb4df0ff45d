/*
 * Handles the confirm button of the mobile-number tip dialog opened by the reset view.
 */
package cn.meltania.gyy.pv.view.password;

import android.view.View;

import cn.meltania.gyy.pv.util.DialogUtils;

class ConfirmMobileListener implements View.OnClickListener {
	
	final ResetPasswordView resetView;
	
	ConfirmMobileListener(ResetPasswordView resetView) {
		this.resetView = resetView;
	}
	
	@Override
	public void onClick(View v) {
		// Closes the tip before requestVerifyCode opens its progress dialog.
		DialogUtils.dismissTip();
		resetView.requestVerifyCode();
	}
}
