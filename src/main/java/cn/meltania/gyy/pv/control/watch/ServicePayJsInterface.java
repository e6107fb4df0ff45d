/*
 * Acts as the bridge object that the pay page's script calls as kings.setInfo, passing the chosen
 * goods as JSON. It stores goodsid on the activity, then posts an order request with the user's
 * name, mobile, goods id and student id. PayInfoCallback handles the reply.
 */
package cn.meltania.gyy.pv.control.watch;

import android.webkit.JavascriptInterface;

import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ServicePayJsInterface {
	final ServicePayActivity activity;

	ServicePayJsInterface(ServicePayActivity activity) {
		this.activity = activity;
	}

	/**
	 * On API 17 and later, only methods with this annotation can be reached from page script.
	 */
	@JavascriptInterface
	public void setInfo(String json) {
		Logger.debug("KingsJsInterface", "data:" + json);

		// Text that does not parse yields an empty object.
		JSONObject jsonData = JsonHelper.parseJsonObjectOrDefault(json,
				new JSONObject());
		activity.goodsId = JsonHelper.getString(jsonData, "goodsid");

		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", JsonHelper.getString(PrefsManager.getInstance()
				.getJsonObject(activity, "parentinfo"), "name"));
		params.put("userMobile", PrefsManager.getInstance().getString(activity,
				"username"));
		params.put("goodsid", activity.goodsId);
		params.put("stuId", PrefsManager.getInstance().getString(activity,
				"studentid"));

		// PayInfoCallback closes this dialog on both success and failure.
		DialogUtils.showProgress(activity, "正在接入支付宝...");

		RequestHelper.REQUEST_OBJ.post("http://mall.example/chargingpage/chargingOrder.htm", params,
				new PayInfoCallback(this));
	}
}
