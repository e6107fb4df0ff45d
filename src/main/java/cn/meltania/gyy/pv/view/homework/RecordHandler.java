/*
 * Applies load results to the view. what 0 updates the empty state, creates the adapter on the
 * first data or swaps its records afterwards, then ends the refresh and hides the loading image.
 * what 1 shows the error panel and hides the loading image.
 */
package cn.meltania.gyy.pv.view.homework;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.util.NetworkUtils;

import org.json.JSONArray;

class RecordHandler extends Handler {
	final HomeworkRecordView view;

	RecordHandler(HomeworkRecordView histroyView) {
		this.view = histroyView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			view.updateEmptyState();
			JSONArray dataList = (JSONArray) msg.obj;
			if (dataList.length() > 0) {
				if (view.adapter == null) {
					view.adapter = new HomeworkRecordAdapter(view.activity, dataList);
					view.listView.setAdapter(view.adapter);
				} else {
					view.adapter.setRecords(view.records);
				}
			}
			view.refreshListView.onRefreshComplete();
			NetworkUtils.hideLoading(view.loadingView);
			break;
		case 1:
			view.showErrorState();
			NetworkUtils.hideLoading(view.loadingView);
			break;
		}
	}
}
