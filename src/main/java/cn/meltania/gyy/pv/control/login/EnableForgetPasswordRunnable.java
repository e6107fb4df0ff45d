/*
 * Makes the login screen's forgot-password link clickable again when the delayed post from its
 * click listener runs.
 */
package cn.meltania.gyy.pv.control.login;

class EnableForgetPasswordRunnable implements Runnable {

	final ForgetPasswordClickListener listener;

	EnableForgetPasswordRunnable(ForgetPasswordClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.forgetPasswordView.setClickable(true);
	}
}
