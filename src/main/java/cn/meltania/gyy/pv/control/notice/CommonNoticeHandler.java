/*
 * Runs on the thread that built the activity and turns network results into UI work: what 1 shows
 * the tab strip and list again and builds the tabs, and what 2 shows the error view; other values
 * are ignored.
 */
package cn.meltania.gyy.pv.control.notice;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CommonNoticeHandler extends Handler {
	final CommonNoticeListActivity activity;

	CommonNoticeHandler(CommonNoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 重新显示两个View
			activity.tabScrollView.setVisibility(View.VISIBLE);
			activity.refreshView.setVisibility(View.VISIBLE);

			// 初始化选项卡
			activity.initTabsAndLoad();
			break;
		case 2:
			// 请求失败,展示Error界面
			activity.showErrorView();
			break;
		}
	}
}
