/*
 * Service protocol screen: sets the shared web page layout, then gives NoticeDetailView a fixed
 * page address and the inherited progressImage to show it.
 */
package cn.meltania.gyy.pv.control.setting;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.parent.NoticeDetailView;

/**
 * The service protocol, shown as a web page.
 */
public class ServiceProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_page);
		new NoticeDetailView(this, "http://admin.parentapp.example/html/serviceProtocol.htm", progressImage);
	}
}
