/*
 * Shows one notice. onCreate reads the notice id and type from the intent and builds the detail
 * view. Each onResume loads the notice and, only for type "3", reports it as read.
 */
package cn.meltania.gyy.pv.control.notice;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.info.NoticeDetailView;

/**
 * 描述：通知详情界面。
 */
public class NoticeDetailActivity extends BaseActivity {

	private NoticeDetailView detailView;
	private String noticeId = "";
	private String noticesType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notice_detail);

		noticeId = getIntent().getStringExtra("noticeId");

		noticesType = getIntent().getStringExtra("noticesType");

		detailView = new NoticeDetailView(this, progressImage);

	}

	@Override
	protected void onResume() {
		super.onResume();

		detailView.loadNotice(noticeId);

		// Other types are only loaded. The type comes from the noticesType of the row picked in
		// NoticeActivity.
		if ("3".equals(noticesType)) {
			detailView.reportNoticeRead(noticeId);
		}

	}

}
