/*
 * Family account screen: sets activity_parents_account and hands this activity and the inherited
 * progressImage to a ParentForm, whose reference is not kept.
 */
package cn.meltania.gyy.pv.control.setting;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.parent.ParentForm;

/**
 * Adds a family account for the current pupil.
 */
public class ParentsAccoutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parents_account);
		new ParentForm(this, progressImage);
	}
}
