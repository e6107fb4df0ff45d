package cn.meltania.gyy.pv.control.regist;

import android.content.Intent;
import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.regist.RegistClassCodePresenter;

/**
 * Registration step 1: the class code. Step 0 goes on to the phone step; with isAddStu (step 1)
 * it goes straight to the pupil details.
 */
public class RegistFirstStepActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_first_step);
		int step = getIntent().getBooleanExtra("isAddStu", false) ? 1 : 0;
		new RegistClassCodePresenter(this, step).bindViews();
	}

	/** Returns the picked class as JSON under "value", as the other pickers do. */
	public void finishWithResult(String json) {
		setResult(RESULT_OK, new Intent().putExtra("value", json));
		finish();
	}
}
