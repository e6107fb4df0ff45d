/*
 * Runs the service renewal purchase for the stored watch device. A charging page in the WebView
 * gets JavaScript access to ServicePayJsInterface under the name "kings", and the pay button calls
 * the page's getChargingInfo(). setInfo then posts the order, and PayInfoCallback hands the reply
 * to startAlipay, which opens the payment screen. A successful payment leads to submitOrder, whose
 * reply ServicePayOrderCallback handles. goodsId and orderCode carry state between these steps, so
 * submitOrder relies on setInfo and startAlipay having run first.
 */
package cn.meltania.gyy.pv.control.watch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.alipay.AlipayActivity_;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_set_servicepay)
public class ServicePayActivity extends BaseActivity {
	@ViewById
	WebView webView;
	@ViewById
	Button payButton;

	private String orderCode = "";
	String goodsId = "";

	/**
	 * Builds the payment request from the "order" and "goods" objects of the reply and keeps
	 * orderCode for submitOrder.
	 */
	void startAlipay(JSONObject json) {
		orderCode = JsonHelper.getString(
				(JSONObject) JsonHelper.getObject(json, "order"), "ordercode");
		String subject = JsonHelper.getString(
				(JSONObject) JsonHelper.getObject(json, "goods"), "gName");
		String body = JsonHelper.getString(
				(JSONObject) JsonHelper.getObject(json, "goods"), "description");
		// The price arrives as text, so "12.50" becomes 12.5; text that is not a number makes
		// Double.valueOf throw NumberFormatException.
		Double total = Double.valueOf(JsonHelper.getString(
				(JSONObject) JsonHelper.getObject(json, "order"), "totalprice"));
		String notifyURL = JsonHelper.getString(
				(JSONObject) JsonHelper.getObject(json, "order"), "notifyURL");

		Intent intent = new Intent(this, AlipayActivity_.class);
		intent.putExtra("payType", "1");
		intent.putExtra("outTradeNo", orderCode);
		intent.putExtra("subject", subject);
		intent.putExtra("body", body);
		intent.putExtra("totalFee", total);
		intent.putExtra("notifyUrl", notifyURL);
		// Request code 0 routes the payment result to onActivityResult.
		startActivityForResult(intent, 0);
	}

	@SuppressLint("NewApi")
	private void loadPayPage() {
		// ServicePayWebClient dismisses this when the page finishes loading.
		DialogUtils.showProgress(this, "请稍候...");

		WebSettings settings = webView.getSettings();
		// JavaScript must be on for the page to call the "kings" bridge and for the javascript:
		// URL in onPayClick to run.
		settings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new ServicePayJsInterface(this), "kings");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// removeJavascriptInterface exists only from API 11, so older versions skip the call.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		webView.setWebViewClient(new ServicePayWebClient(this));

		StringBuilder sb = new StringBuilder("http://mall.example/chargingpage/manager.htm");
		// The device id is appended as-is as a query parameter.
		sb.append("?deviceId=").append(
				PrefsManager.getInstance().getString(this, "watch_device_id"));
		webView.loadUrl(sb.toString());
	}

	/**
	 * Reports the paid order to the server, using the order code from startAlipay and the goods id
	 * from setInfo.
	 */
	private void submitOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ordercode", orderCode);
		params.put("deviceId", PrefsManager.getInstance().getString(this,
				"watch_device_id"));
		params.put("goodsid", goodsId);

		DialogUtils.showProgress(this, "订单生成中...");

		// ServicePayOrderCallback closes the dialog and, on code "200", moves on to the trade
		// records.
		RequestHelper.REQUEST_OBJ.post("http://mall.example/ws/json/mall/chargingPayed", params,
				new ServicePayOrderCallback(this));
	}

	@AfterViews
	void initView() {
		loadPayPage();
	}

	@Click
	void onPayClick() {
		// Calls a function of the loaded page, so the page must have finished loading first.
		webView.loadUrl("javascript:getChargingInfo();");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Logger.debug("支付结果码", String.valueOf(resultCode));
		// Only request 0 is handled: RESULT_OK submits the order, RESULT_CANCELED asks the user to
		// pay again, and any other code is ignored.
		if (requestCode == 0) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				submitOrder();
				break;
			case Activity.RESULT_CANCELED:
				ToastUtils.showToast(ServicePayActivity.this, "支付失败，请重新支付！");
				break;
			default:
				break;
			}
		}
	}
}
