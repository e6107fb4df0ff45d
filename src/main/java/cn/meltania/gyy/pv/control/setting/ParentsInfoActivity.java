package cn.meltania.gyy.pv.control.setting;

import android.os.Bundle;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.parent.ParentInfoHolder;

/**
 * The parent's own details, shown and edited.
 */
public class ParentsInfoActivity extends BaseActivity {

	private ParentInfoHolder infoHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parents_info);
		infoHolder = new ParentInfoHolder(this);
	}

	/** onClick of the birth date row in the layout. */
	public void showBirthPick(View view) {
		infoHolder.showBirthPick(view);
	}
}
