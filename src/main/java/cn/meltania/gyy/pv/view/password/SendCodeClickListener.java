/*
 * Routes taps on the get-code text to the mobile-number check that comes before any code request.
 */
package cn.meltania.gyy.pv.view.password;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
	
	final ResetPasswordView resetView;
	
	SendCodeClickListener(ResetPasswordView resetView) {
		this.resetView = resetView;
	}
	
	@Override
	public void onClick(View v) {
		resetView.confirmMobile();
	}
}
