/*
 * System message list: sets activity_sys_msg, then builds a SysMsgListView with this activity and
 * BaseActivity's progressImage; the list view object is not kept here.
 */
package cn.meltania.gyy.pv.control.setting;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.parent.SysMsgListView;

/**
 * System messages, a paged list.
 */
public class SysMsgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_msg);
		new SysMsgListView(this, progressImage);
	}
}
