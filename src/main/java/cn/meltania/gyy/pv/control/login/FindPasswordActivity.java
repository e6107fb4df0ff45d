/*
 * Shows the reset-password layout, and each time onResume runs it builds a new ResetPasswordView
 * bound to this activity.
 */
package cn.meltania.gyy.pv.control.login;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.password.ResetPasswordView;

public class FindPasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_forget_password);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new ResetPasswordView(this);
	}

}
