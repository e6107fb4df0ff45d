/*
 * Shows one user's posts. The title comes from the "userName" intent extra, and the content is
 * left to a PersonalHubPresenter built with this activity.
 */
package cn.meltania.gyy.pv.control.more;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.circle.PersonalHubPresenter;

public class PersonDynamicActivity extends BaseActivity {

	private PersonalHubPresenter dynamicView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_circle);
		titleText.setText(getIntent().getStringExtra("userName"));
		dynamicView = new PersonalHubPresenter(this);
	}

}
