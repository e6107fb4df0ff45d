/*
 * Handles the reply to submitOrder. On code "200" it opens the trade record screen and finishes
 * the pay activity. Any other code, or a failure, only closes the progress dialog.
 */
package cn.meltania.gyy.pv.control.watch;

import android.content.Intent;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class ServicePayOrderCallback extends RequestCallBack {
	final ServicePayActivity activity;

	ServicePayOrderCallback(ServicePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		DialogUtils.dismissProgress();
	}

	@Override
	public void onSuccess(ResponseInfo reqInfo) {
		String json = (String) reqInfo.result;
		// Text that does not parse yields an empty object, which has no "200" code and so counts
		// as unsuccessful.
		JSONObject respJson = JsonHelper.parseJsonObjectOrDefault(json,
				new JSONObject());

		String code = JsonHelper.getString(respJson, "code");
		if ("200".equals(code)) {
			activity.startActivity(new Intent(activity, TradeRcdActivity_.class));
			// Finishing closes the pay screen once the record screen has been started.
			activity.finish();

			ToastUtils.showToast(activity, "订单生成成功！");
		}

		DialogUtils.dismissProgress();
	}
}
