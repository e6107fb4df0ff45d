/*
 * Handles the reply to the buy screen's topic post. A JSON body whose code is the string 200 gives
 * the topic id in its root field, and that id goes to uploadImage with the image path. Any other
 * code, or a body that does not parse, ends the chain. A failed request only dismisses the
 * progress dialog.
 */
package cn.meltania.gyy.pv.control.watch;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class BuyTopicCallBack extends RequestCallBack{
	private final BuyWatchActivity activity;
	private final String imagePath;

	BuyTopicCallBack(BuyWatchActivity activity, String imagePath) {
		this.activity = activity;
		this.imagePath = imagePath;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		DialogUtils.dismissProgress();
	}
	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String result = (String) responseInfo.result;
		JSONObject jObj =null;
		try {
			jObj = new JSONObject(result);
			String resultCode = JsonHelper.getString(jObj, "code");
			if("200".equals(resultCode)){
				String topicId = JsonHelper.getString(jObj, "root");
				activity.uploadImage(topicId,imagePath);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
