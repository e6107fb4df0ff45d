/*
 * Handles the server reply to a share request made from BindedWatchMainActivity. The progress
 * dialog is dismissed on failure and, through finally, on every success path. A toast appears only
 * when the JSON body's code field equals "200".
 */
package cn.meltania.gyy.pv.control.watch;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class WatchShareResultCallback extends RequestCallBack{
	private final BindedWatchMainActivity activity;

	WatchShareResultCallback(BindedWatchMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		DialogUtils.dismissProgress();
	}
	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// A body that is not valid JSON only prints a stack trace; any code other than "200" shows
		// nothing.
		String result = (String) responseInfo.result;
		JSONObject jObj =null;
		try {
			jObj = new JSONObject(result);
			String resultCode = JsonHelper.getString(jObj, "code");
			if("200".equals(resultCode)){
				ToastUtils.showToast(activity, "分享成功,请到班级圈查看.");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			DialogUtils.dismissProgress();
		}
	}
}
