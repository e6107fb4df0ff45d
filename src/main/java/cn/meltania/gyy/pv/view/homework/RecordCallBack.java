/*
 * Turns the homework response into a handler message. A code of 200 resets the records array; if
 * root holds groups they go to processRecords, which posts what 0 itself, and otherwise an empty
 * array is posted with what 0. A failed request, or any other code, posts what 1.
 */
package cn.meltania.gyy.pv.view.homework;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

class RecordCallBack extends RequestCallBack<String> {
	final HomeworkRecordView view;

	RecordCallBack(HomeworkRecordView view) {
		this.view = view;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		Logger.debug("家长端家庭作业记录", arg1);
		view.handler.sendEmptyMessage(1);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		Logger.debug("家长端家庭作业记录", arg0.result);
		JSONObject response = JsonHelper.parseJsonObjectOrDefault(
				arg0.result, new JSONObject());
		String code = JsonHelper.getString(response, "code");

		if ("200".equals(code)) {
			// Reset here so that processRecords appends to a fresh array instead of the previous
			// load's array.
			view.records = new JSONArray();
			if (response.has("root")) {
				JSONArray root = JsonHelper.getJsonArray(response, "root");
				if (root.length() <= 0) {
					view.handler.sendMessage(view.handler.obtainMessage(
							0, view.records));
				} else {
					view.processRecords(root);
				}
			} else {
				view.handler.sendMessage(view.handler.obtainMessage(0, view.records));
			}
		} else {
			view.handler.sendEmptyMessage(1);
		}
	}

}
