/*
 * Turns the reply to a message-list page request into changes on SysMsgListView. A "200" reply
 * appends every object in "root" to items and posts what 1. An empty or missing array shows a
 * toast and either steps pageNo back or, on page 1, posts what 1 so the empty state appears. Any
 * other code, or a network failure, posts what 2 for the error view. The loading view is hidden on
 * every path.
 */
package cn.meltania.gyy.pv.view.parent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SysMsgListCallback extends RequestCallBack {
	SysMsgListCallback(final SysMsgListView sysMsgListView) {
		this.owner = sysMsgListView;
	}

	final SysMsgListView owner;

	@Override
	public void onFailure(HttpException error, String msg) {
		owner.handler.sendEmptyMessage(2);
		NetworkUtils.hideLoading(owner.loadingView);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject jo = new JSONObject((String) responseInfo.result);
			// jo.getString throws when "code" is missing, which ends in the catch below, and that
			// catch only hides the loading view.
			if ("200".equals(jo.getString("code"))) {
				if (jo.has("root")) {
					JSONArray ja = jo.getJSONArray("root");
					if (ja.length() >= 1) {
						for (int i = 0; i < ja.length(); i++) {
							owner.items.add(ja.getJSONObject(i));
						}
						// Rows are added on the callback's thread, and the handler then notifies
						// the adapter from its own looper.
						owner.handler.sendEmptyMessage(1);
						NetworkUtils.hideLoading(owner.loadingView);
					} else {
						ToastUtils.showToast(owner.activity, "没有更多记录了");
						// An empty "root" means the requested page has no rows. pageNo goes back
						// by one, e.g. an empty page 3 returns it to 2. An empty first page stays
						// and shows the empty state.
						if (owner.pageNo > 1) {
							owner.pageNo--;
						} else {
							owner.handler.sendEmptyMessage(1);
						}
						NetworkUtils.hideLoading(owner.loadingView);
					}
				} else {
					ToastUtils.showToast(owner.activity, "没有更多记录了");
					if (owner.pageNo > 1) {
						owner.pageNo--;
					} else {
						owner.handler.sendEmptyMessage(1);
					}
					NetworkUtils.hideLoading(owner.loadingView);
				}
			} else {
				owner.handler.sendEmptyMessage(2);
				NetworkUtils.hideLoading(owner.loadingView);
			}
		} catch (JSONException e) {
			NetworkUtils.hideLoading(owner.loadingView);
		}
	}

}
