package cn.meltania.gyy.pv.control.setting;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.parent.PushSettingPage;

/**
 * Push switches; they are saved to the push server when the screen is left.
 */
public class PushSettingActivity extends BaseActivity {

	private PushSettingPage settingPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_setting);
		settingPage = new PushSettingPage(this, progressImage);
	}

	@Override
	public void finish() {
		settingPage.saveConfig();
		super.finish();
	}
}
