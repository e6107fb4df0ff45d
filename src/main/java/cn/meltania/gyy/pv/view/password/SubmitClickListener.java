/*
 * Routes taps on the submit button to the reset view's form checks and password-update request.
 */
package cn.meltania.gyy.pv.view.password;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	
	final ResetPasswordView resetView;

	SubmitClickListener(ResetPasswordView resetView) {
		this.resetView = resetView;
	}
	
	@Override
	public void onClick(View v) {
		resetView.resetPassword();
	}
}
