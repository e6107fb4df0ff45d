/*
 * Shows the third step of changing the account. It installs the step-three layout, then hands this
 * activity to a ChangePhoneWatcher and calls its setupViews.
 */
package cn.meltania.gyy.pv.control.account;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.account.ChangePhoneWatcher;

public class ChangeAccountThirdStepActivity extends BaseActivity {
 
	ChangePhoneWatcher stepView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_account_step3);
		stepView = new ChangePhoneWatcher(this);
		stepView.setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}	 
}
