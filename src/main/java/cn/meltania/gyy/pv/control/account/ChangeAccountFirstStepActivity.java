/*
 * Shows the first step of changing the account. BaseActivity first sets up the action bar, then
 * this activity installs the step-one layout and builds a ChangeAccountFirstStep on itself before
 * calling setupViews.
 */
package cn.meltania.gyy.pv.control.account;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.account.ChangeAccountFirstStep;

public class ChangeAccountFirstStepActivity extends BaseActivity {
 
	ChangeAccountFirstStep stepView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_account_step1);
		stepView = new ChangeAccountFirstStep(this);
		stepView.setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}	 
}
