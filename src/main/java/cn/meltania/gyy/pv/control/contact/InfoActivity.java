/*
 * Sets the info layout and hands the activity and its inherited progressImage to a
 * TeacherInfoController, which is not kept.
 */
package cn.meltania.gyy.pv.control.contact;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.addressbook.TeacherInfoController;

public class InfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_info);

		new TeacherInfoController(this, progressImage);
	}
}
