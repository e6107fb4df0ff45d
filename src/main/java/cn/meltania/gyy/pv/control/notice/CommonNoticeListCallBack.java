/*
 * Handles the channel-list reply for CommonNoticeListActivity. It appends each channel's name and
 * raw JSON object to the activity's parallel lists, then signals the handler: message 1 to build
 * the tabs, message 2 to show the error view.
 */
package cn.meltania.gyy.pv.control.notice;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommonNoticeListCallBack extends RequestCallBack<String> {
	final CommonNoticeListActivity activity;

	CommonNoticeListCallBack(CommonNoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// 展示错误界面
		activity.handler.sendEmptyMessage(2);
		// 干掉覆盖层
		NetworkUtils.hideLoading(activity.progressView);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject jo = new JSONObject(responseInfo.result);
			// Success needs both code "200" and a root key; any other reply sends message 2.
			if ("200".equals(JsonHelper.getString(jo, "code"))
					&& jo.has("root")) {
				JSONArray array = jo.getJSONArray("root");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);

						// 提取名字,设置到列表
						activity.channelNames.add(JsonHelper.getString(
								jsonObject, "name"));

						// 保存原始数据
						activity.channelItems.add(jsonObject);
					}
					// 发送初始化选项卡的消息
					activity.handler.sendMessage(activity.handler
							.obtainMessage(1));
				} else {
					// An empty root shows only a toast. No tabs are built and no error view
					// appears.
					ToastUtils.showToast(activity, "未获取到资讯,请重试");
					return;
				}
			} else {
				// 展示错误界面
				activity.handler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 展示错误界面
			activity.handler.sendEmptyMessage(2);
			// The finally block still runs after these returns, so the loading image is hidden on
			// every success-path outcome.
			return;
		} finally {
			// 隐藏加载图标
			NetworkUtils.hideLoading(activity.progressView);
		}

	}
}
