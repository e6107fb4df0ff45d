package cn.meltania.gyy.pv.control.regist;

import android.os.Bundle;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.regist.ThirdStepRegistView;

/**
 * Registration step 3: the pupil's details and the parent's role.
 */
public class RegistThirdStepActivity extends BaseActivity {

	private ThirdStepRegistView registView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_third_step);
		registView = new ThirdStepRegistView(this, getIntent().getBooleanExtra("isAddStu", false));
		registView.initViews();
	}

	/** onClick of the role row in the layout. */
	public void showRolePick(View view) {
		registView.showRolePick(view);
	}
}
