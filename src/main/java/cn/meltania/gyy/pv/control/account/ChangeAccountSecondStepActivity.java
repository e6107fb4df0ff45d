/*
 * Shows the second step of changing the account. It installs the step-two layout and only then
 * builds a ChangeAccountSecondStepWatcher on this activity and calls setupViews, so the layout is
 * already in place when the helper sets up.
 */
package cn.meltania.gyy.pv.control.account;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.account.ChangeAccountSecondStepWatcher;

public class ChangeAccountSecondStepActivity extends BaseActivity {
 
	ChangeAccountSecondStepWatcher stepView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_account_step2);
		stepView = new ChangeAccountSecondStepWatcher(this);
		stepView.setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}	 
}
