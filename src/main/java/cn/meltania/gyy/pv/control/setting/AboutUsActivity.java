package cn.meltania.gyy.pv.control.setting;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;

/**
 * About us: the system page with the installed version.
 */
public class AboutUsActivity extends SystemSetActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_set);
		initVersion();
	}
}
