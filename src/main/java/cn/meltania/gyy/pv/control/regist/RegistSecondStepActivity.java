/*
 * Registration phone step: sets the second-step layout, then creates a RegistPhonePresenter and
 * calls bindViews, so the presenter starts only after the layout is in place.
 */
package cn.meltania.gyy.pv.control.regist;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.regist.RegistPhonePresenter;

/**
 * Registration step 2: mobile number, SMS code and password.
 */
public class RegistSecondStepActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_second_step);
		new RegistPhonePresenter(this).bindViews();
	}
}
