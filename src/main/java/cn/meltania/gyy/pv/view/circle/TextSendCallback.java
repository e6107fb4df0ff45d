/*
 * Handles the reply to the text post. A code of 200 hands the id in root to uploadImages, which
 * then takes over closing the progress dialog. Any other code, a network failure or an unparsable
 * body only closes the progress dialog, and no message is shown.
 */
package cn.meltania.gyy.pv.view.circle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;

class TextSendCallback extends RequestCallBack {
	final DynamicPublisher owner;

	TextSendCallback(DynamicPublisher owner) {
		super();
		this.owner = owner;
	}

	public void onFailure(HttpException arg0, String arg1) {
		DialogUtils.dismissProgress();
	}

	public void onSuccess(ResponseInfo responseInfo) {
		try {
			JSONObject json = new JSONObject((String)responseInfo.result);
			String code = JsonHelper.getString(json, "code");
			if("200".equals(code)) {
				String id = JsonHelper.getString(json, "root");
				owner.uploadImages(id);
			} else {
				DialogUtils.dismissProgress();
			}
		} catch(JSONException e) {
			e.printStackTrace();
			DialogUtils.dismissProgress();
		}
	}
}
