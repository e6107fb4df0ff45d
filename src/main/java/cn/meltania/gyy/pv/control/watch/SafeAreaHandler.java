/*
 * Applies the safe-area load result on the main thread. Message 0 reports a failure. Message 1
 * carries the response text, whose top-level keys become area ids.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

import java.util.Iterator;

import org.json.JSONObject;

class SafeAreaHandler extends Handler {
	final SafeAreaActivity safeAreaActivity;

	SafeAreaHandler(SafeAreaActivity activity) {
		safeAreaActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Both cases close the progress dialog from loadSafeAreas and stop the pull-to-refresh
			// spinner.
			DialogUtils.dismissProgress();
			safeAreaActivity.safeAreaList.onRefreshComplete();
			ToastUtils.showToast(safeAreaActivity, safeAreaActivity.getString(R.string.tip_data_error));
			break;
		case 1: {
			DialogUtils.dismissProgress();

			safeAreaActivity.safeAreaList.onRefreshComplete();

			String json = (String) msg.obj;
			JSONObject jsonObjectOrDefault = JsonHelper
					.parseJsonObjectOrDefault(json,
							new JSONObject());

			@SuppressWarnings("unchecked")
			Iterator<String> keys = jsonObjectOrDefault.keys();

			// Cleared first so that a reload replaces the list instead of appending to it.
			safeAreaActivity.safeAreas.clear();
			while (keys.hasNext()) {
				String key = keys.next();

				JSONObject jsonLct = (JSONObject) JsonHelper.getObject(
						jsonObjectOrDefault, key);
				// Each area arrives under its id as key, so the key is copied into the entry; for
				// example, {"a1":{...}} gives one entry whose "id" is "a1".
				JsonHelper.putValue(jsonLct, "id", key);

				safeAreaActivity.safeAreas.add(jsonLct);
			}

			// 还可设置的安全区域
			safeAreaActivity.remainingSlots = 5 - safeAreaActivity.safeAreas.size();
			// For example, three loaded areas give 5 − 3 = 2, which is shown in the button text.
			safeAreaActivity.addButton.setText("添加安全区域(还可设置"
					+ safeAreaActivity.remainingSlots + "个)");
			// The button is made clickable and green only while slots remain; with 0 left,
			// onAddAreaClick shows a toast instead.
			if (safeAreaActivity.remainingSlots > 0) {
				safeAreaActivity.addButton.setClickable(true);
				safeAreaActivity.addButton
						.setBackgroundResource(R.drawable.selector_green);
			}

			// Runs after the list and slot count are updated, so the views reflect both.
			safeAreaActivity.refreshList();
		}
			break;
		default:
			break;
		}
	}
}
