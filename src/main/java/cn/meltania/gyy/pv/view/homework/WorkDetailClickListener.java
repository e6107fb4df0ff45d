/*
 * Tap handler on a row's comment count; it opens the comment details screen for that homework
 * record and passes the record's uuid as the workId extra.
 */
package cn.meltania.gyy.pv.view.homework;

import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.control.homework.LeaveMsgDetailsActivity_;
import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONObject;

class WorkDetailClickListener implements View.OnClickListener {
	final HomeworkRecordAdapter adapter;

	WorkDetailClickListener(HomeworkRecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public void onClick(View arg0) {
		// The record is looked up by position at click time in the adapter's current array.
		String workId = JsonHelper.getString(
				(JSONObject) adapter.getItem(position), "uuid");

		Intent intent = new Intent(adapter.activity,
				LeaveMsgDetailsActivity_.class);
		intent.putExtra("workId", workId);
		adapter.activity.startActivity(intent);
	}

}
