/*
 * Feedback screen: sets activity_reply first, then builds a FeedbackPage on this activity without
 * keeping a reference to it.
 */
package cn.meltania.gyy.pv.control.setting;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.parent.FeedbackPage;

/**
 * Feedback form.
 */
public class ReplyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);
		new FeedbackPage(this);
	}
}
