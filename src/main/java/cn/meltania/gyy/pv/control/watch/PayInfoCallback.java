/*
 * Handles the reply to the order request that ServicePayJsInterface.setInfo posts. When the
 * reply's code is "200", its root object goes to ServicePayActivity.startAlipay. Both success and
 * failure close the progress dialog that setInfo opened.
 */
package cn.meltania.gyy.pv.control.watch;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class PayInfoCallback extends RequestCallBack {
	final ServicePayJsInterface jsInterface;

	PayInfoCallback(ServicePayJsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Logger.debug("服务续费订单号获取结果", msg);

		DialogUtils.dismissProgress();
	}

	@Override
	public void onSuccess(ResponseInfo reqInfo) {
		Logger.debug("KingsJsInterface setInfo ",
				(String) reqInfo.result);

		// Text that does not parse yields an empty object, whose code is not "200", so no payment
		// starts.
		JSONObject respJson = JsonHelper.parseJsonObjectOrDefault(
				(String) reqInfo.result, new JSONObject());

		String respCode = JsonHelper.getString(respJson, "code");
		if ("200".equals(respCode)) {
			JSONObject jsonData = (JSONObject) JsonHelper.getObject(respJson,
					"root");
			// Reaches the activity through the interface object that issued the request.
			jsInterface.activity.startAlipay(jsonData);
		}

		DialogUtils.dismissProgress();
	}
}
