/*
 * Password change screen: sets activity_password_change, then builds a PasswordForm on this
 * activity; the form is not stored, so the activity keeps no handle to it.
 */
package cn.meltania.gyy.pv.control.setting;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.parent.PasswordForm;

/**
 * Change of the login password.
 */
public class PasswordChangeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_change);
		new PasswordForm(this);
	}
}
