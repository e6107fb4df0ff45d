/*
 * Handles the reply to the image upload that ends a post. A network failure shows a toast. A reply
 * whose code field is 200 shows a toast and finishes the activity; any other code leaves the
 * screen open. The progress dialog closes in every case, including replies that fail to parse.
 */
package cn.meltania.gyy.pv.view.circle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

class ImageSendCallback extends RequestCallBack {
	final DynamicPublisher owner;

	ImageSendCallback(DynamicPublisher owner) {
		super();
		this.owner = owner;
	}

	public void onFailure(HttpException arg0, String arg1) {
		ToastUtils.showToast(owner.activity, "\u53D1\u5E03\u5931\u8D25");
		DialogUtils.dismissProgress();
	}

	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject json = new JSONObject((String)responseInfo.result);
			String code = JsonHelper.getString(json, "code");
			if("200".equals(code)) {
				ToastUtils.showToast(owner.activity, "\u5DF2\u53D1\u5E03");
				owner.activity.finish();
			}
		} catch(JSONException e) {
			ToastUtils.showToast(owner.activity, "\u53D1\u5E03\u5931\u8D25");
			e.printStackTrace();
		} finally {
			DialogUtils.dismissProgress();
		}
	}
}
