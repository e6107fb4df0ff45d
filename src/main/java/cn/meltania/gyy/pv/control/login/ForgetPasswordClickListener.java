/*
 * Opens the password-recovery screen when the forgot-password link is tapped, then blocks further
 * taps for ten seconds until a posted EnableForgetPasswordRunnable re-enables the link.
 */
package cn.meltania.gyy.pv.control.login;

import android.os.Handler;
import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {

	final LoginActivity activity;

	ForgetPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openFindPassword();
		activity.forgetPasswordView.setClickable(false);
		new Handler().postDelayed(new EnableForgetPasswordRunnable(this), 10000L);
	}
}
