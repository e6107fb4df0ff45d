/*
 * Handles the reply to a page request for the posts list. Rows from a successful reply are
 * appended to the presenter's dynamicItems, which is the same list the adapter reads, and message
 * 1 makes the handler redraw it. Both failure and success close the progress dialog and end the
 * pull-to-refresh animation.
 */
package cn.meltania.gyy.pv.view.circle;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DynamicListCallback extends RequestCallBack {

	final PersonalHubPresenter presenter;

	DynamicListCallback(PersonalHubPresenter personCirclePresenter) {
		this.presenter = personCirclePresenter;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showToast(presenter.activity, "加载失败");
		DialogUtils.dismissProgress();
		presenter.dynamicList.onRefreshComplete();
		// A later page that did not load is asked for again by the next pull-up.
		if (presenter.pageNo > 1) {
			presenter.pageNo--;
		}
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			String result = (String) responseInfo.result;
			JSONObject resultJO = new JSONObject(result);
			String code = JsonHelper.getString(resultJO, "code");
			// Any code other than "200" shows nothing and leaves the list unchanged; only the
			// finally block runs.
			if ("200".equals(code)) {
				if (!resultJO.isNull("root")) {
					JSONArray rows = resultJO.getJSONArray("root");
					// An empty root array and a null root both mean there are no more rows, and
					// both give the same end-of-list toast.
					if (rows.length() > 0) {
						for (int k = 0; k < rows.length(); k++) {
							JSONObject row = rows.getJSONObject(k);
							presenter.dynamicItems.add(row);
						}
						Message msg = presenter.handler.obtainMessage(1);
						presenter.handler.sendMessage(msg);
					} else {
						ToastUtils.showToast(presenter.activity, "已经到底了");
					}
				} else {
					ToastUtils.showToast(presenter.activity, "已经到底了");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			DialogUtils.dismissProgress();
			presenter.dynamicList.onRefreshComplete();
		}
	}
}
