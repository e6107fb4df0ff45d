/*
 * Callback for the request UpdateChecker.checkUpdate sends: a parsable body is stored in the
 * owner's responseJson before the handler is signalled, so code reacting to the signal can read
 * it; an unparsable body and a failed request show the same toast.
 */
package cn.meltania.gyy.pv.update;

import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCallback extends RequestCallBack {

	final UpdateChecker owner;

	VersionCallback(UpdateChecker owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		ToastUtils.showToast(this.owner.context, "网络连接失败");
	}

	@Override
	public void onSuccess(ResponseInfo info) {
		String ret = (String) info.result;
		try {
			this.owner.responseJson = new JSONObject(ret);
			// -99: version info received
			this.owner.handler.sendEmptyMessage(-99);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(this.owner.context, "网络连接失败");
		}
	}

}
