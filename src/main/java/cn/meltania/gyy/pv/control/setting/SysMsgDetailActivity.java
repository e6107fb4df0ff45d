/*
 * One system message: appends the messageId extra to the detail address as a query value and loads
 * it through NoticeDetailView; a missing extra becomes the text null in the address.
 */
package cn.meltania.gyy.pv.control.setting;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.parent.NoticeDetailView;

/**
 * One system message (extra messageId), shown as a web page.
 */
public class SysMsgDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_page);
		new NoticeDetailView(this, "http://admin.parentapp.example/sysMsg/viewPage.htm?messageId="
				+ getIntent().getStringExtra("messageId"), progressImage);
	}
}
