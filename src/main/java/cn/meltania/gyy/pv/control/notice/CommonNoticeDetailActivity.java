/*
 * Shows one news item: on each resume it reads an id, a page path and a title from the intent,
 * sets the inherited title view and builds an InfoDetailView from them and the inherited progress
 * image.
 */
package cn.meltania.gyy.pv.control.notice;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.view.info.InfoDetailView;

/**
 * 本页面用于显示通用资讯信息详情
 */
public class CommonNoticeDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_notice_detail);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 接收传递过来的id
		String id = getIntent().getStringExtra("id");

		// 接收传递过来的url
		String baseUrl = getIntent().getStringExtra("absurl");
		// 针对为空的处理
		if (StringUtils.isEmpty(baseUrl)) {
			// This path is used when the intent has no absurl extra or an empty one.
			baseUrl = "/information/viewPageNew.htm";
		}

		// 接收传递过来的标题
		String title = getIntent().getStringExtra("model");

		// 设置标题
		titleText.setText(title);

		// A new InfoDetailView is built on every resume, so coming back to this screen repeats the
		// setup with the same extras.
		InfoDetailView infoDetailView = new InfoDetailView(this, id, baseUrl,
				progressImage);
	}

}
