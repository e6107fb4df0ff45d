/*
 * Merges a notices reply into NoticeActivity according to loadMode. Mode 0 replaces the list, mode
 * 1 replaces it only when something new arrived, and mode 2 appends the next page. The refresh and
 * load-more paths stop the pull animation, and the progress image is hidden on every outcome.
 */
package cn.meltania.gyy.pv.control.notice;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonListParser;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticeRequestCallBack extends RequestCallBack<String> {
	final NoticeActivity activity;

	NoticeRequestCallBack(NoticeActivity activity) {
		this.activity = activity;
	}

	// 加载失败
	@Override
	public void onFailure(HttpException error, String msg) {
		activity.noticeView.stopRefresh();
		activity.noticeView.showNotices(null);
		// The error view's reload then loads page 1 afresh, in place of the list it hides.
		activity.loadMode = 0;
		// 停止旋转图标
		NetworkUtils.hideLoading(activity.progressImage);
	}

	// 返回成功
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// 判断返回值
		if (responseInfo != null) {
			try {
				JSONObject json = new JSONObject(responseInfo.result);
				// getString throws JSONException when code or root is missing, which sends control
				// to the catch below.
				if (json.getString("code").equals("200")) {
					JSONArray data = new JSONArray(json.getString("root"));

					// 获得的新资讯
					activity.newNotices = JsonListParser.parseJsonToMaps(data.toString());

					// On a first load the parsed page becomes the list as it is.
					if (activity.loadMode == 0) {
						activity.notices = activity.newNotices;
						activity.noticeView.showNotices(activity.notices);
					} else if (activity.loadMode == 1) {
						// 比对新数据和老数据 是否有变化
						if (activity.notices != null && activity.notices.containsAll(activity.newNotices)) {
							// 缓存数据无变化不追加
							ToastUtils.showToast(activity, activity.getString(R.string.tip_data_new));
							activity.noticeView.stopRefresh();
						} else {
							activity.notices = activity.newNotices;
							activity.noticeView.showNotices(activity.notices);
							activity.noticeView.stopRefresh();
						}
					} else if (activity.loadMode == 2) {
						if (activity.newNotices.size() > 0) {
							// notices can be null after a failed first load, so the first extra
							// page becomes the list.
							if (activity.notices == null) {
								activity.notices = activity.newNotices;
							} else {
								// Rows are appended in place to the list object held in notices,
								// which is the list parsed by an earlier load.
								activity.notices.addAll(activity.newNotices);
							}
							activity.noticeView.showNotices(activity.notices);
							activity.noticeView.stopRefresh();
						} else {
							// 无更多数据提示
							ToastUtils.showToast(activity, activity.getString(R.string.tip_data_nomore));
							activity.noticeView.stopRefresh();
						}
					}

				} else {
					ToastUtils.showToast(activity, activity.getString(R.string.tip_data_error));
					activity.noticeView.stopRefresh();
					// A later page that did not load is asked for again by the next pull-up.
					if (activity.loadMode == 2) {
						activity.pageNo -= 1;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.showToast(activity, activity.getString(R.string.tip_data_error));
				activity.noticeView.stopRefresh();
			} finally {
				// 停止旋转图标
				NetworkUtils.hideLoading(activity.progressImage);
			}
		} else {
			// A null response shows the current list again, unchanged.
			activity.noticeView.showNotices(activity.notices);
			// 停止旋转图标
			NetworkUtils.hideLoading(activity.progressImage);
		}
	}
}
