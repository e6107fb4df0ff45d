/*
 * Runs the order confirmation step: it loads the settle web page, built from the JSON the buy page
 * passed in, then gets the form back through the "kings" bridge and posts it to the server. On
 * success it opens the Alipay screen with the returned order and handles the result. Control runs
 * afterViews, initWeb, then a click (requestOrderInfo), OrderJsInterface.setInfo, submitOrder,
 * SubmitOrderCallback, toAlipay and onActivityResult.
 */
package cn.meltania.gyy.pv.control.watch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

// 订单确认页
@EActivity(R.layout.activity_buywatch_confirmorder)
public class ConfirmOrderActivity extends BaseActivity {

	@ViewById
	WebView webView;

	@ViewById
	Button confirmButton;

	// 提交订单信息
	final void submitOrder(String orderCode, String receiverName,
			String receivermobile, String receiverAdress,
			String invoicetype, String invoiceheader, String mark,
			String username, String userMobile, String totalPrice) {
		// Keys are the server's field names. The student id comes from the stored "studentid"
		// preference, not from the page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("ordercode", orderCode);
        map.put("receivername", receiverName);
        map.put("receivermobile", receivermobile);
        map.put("receiveraddress", receiverAdress);
        map.put("invoicetype", invoicetype);
        map.put("invoiceheader", invoiceheader);
        map.put("mark", mark);
        map.put("userName", username);
        map.put("userMobile", userMobile);
        map.put("stuId", PrefsManager.getInstance().getString(this, "studentid"));

        // This progress dialog stays up until SubmitOrderCallback dismisses it, on either success
        // or failure.
        DialogUtils.showProgress(this, "正在接入支付宝...");
        
        RequestHelper.REQUEST_OBJ.post("http://shop.example/ordering/updateWatch.htm",
        		map, new SubmitOrderCallback(this));
	}

	// 跳转到支付宝页面
	void toAlipay(JSONObject order) {
        // Expects the server's root object to hold an "order" object (ordercode, totalprice,
        // notifyURL) and a "goods" object (gName, description).
        String orderNo = JsonHelper.getString(
                (JSONObject) JsonHelper.getObject(order, "order"), "ordercode");
        String goodsName = JsonHelper.getString(
                (JSONObject) JsonHelper.getObject(order, "goods"), "gName");
        String body = JsonHelper.getString(
                (JSONObject) JsonHelper.getObject(order, "goods"), "description");
        // The price text is parsed to a double, so "128.00" becomes 128.0. Non-numeric text makes
        // Double.valueOf throw NumberFormatException.
        double totalfee = Double.valueOf(JsonHelper.getString(
                (JSONObject) JsonHelper.getObject(order, "order"), "totalprice"));
        String notifyUrl = JsonHelper.getString(
                (JSONObject) JsonHelper.getObject(order, "order"), "notifyURL");
        Logger.debug("ConfirmOrderActivity toAliPay", order.toString());
		Intent intent = new Intent(this, AlipayActivity_.class);
		
		intent.putExtra("payType", "0");
		intent.putExtra("outTradeNo", orderNo);
		intent.putExtra("subject", goodsName);
        intent.putExtra("body", body);
        // totalFee is the only extra passed as a double; the others are strings.
        intent.putExtra("totalFee", totalfee);
        intent.putExtra("notifyUrl", notifyUrl);
		
		// Request code 0 is the one onActivityResult checks for.
		startActivityForResult(intent, 0);
	}

	/**
	 * Suppresses the API-level warning because removeJavascriptInterface is only called behind the
	 * SDK_INT >= 11 check.
	 */
	@SuppressLint("NewApi")
	private void initWeb() {
		NetworkUtils.showLoading(progressImage);

		Intent intent = getIntent();
		String data = intent.getStringExtra("dataJsonObject");

        Logger.error("ConfirmOrderActivity iniWeb dataJsonObject", data);

		// A missing or malformed extra is treated as an empty object.
		JSONObject jsonObject = JsonHelper.parseJsonObjectOrDefault(data,
				new JSONObject());
		Iterator<?> iterator = jsonObject.keys();
		StringBuilder bulder = new StringBuilder();

		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			String value = JsonHelper.getString(jsonObject, key);
			// Only values are percent-encoded through Uri.encode, not keys. For
			// {"gid":"3","num":"1"} the builder holds "&gid=3&num=1". Key order follows
			// JSONObject.keys().
			bulder.append("&").append(key).append("=").append(Uri.encode(value));
		}

		// Drops the leading "&" only when at least one pair was added. With no pairs the URL ends
		// in a bare "?".
		if (bulder.length() > 0) {
			bulder.delete(0, 1);
		}

		// Both inserts go at index 0, so "?" goes in first and the base URL lands in front of it,
		// giving base?gid=3&num=1.
		bulder.insert(0, "?").insert(0,
				"http://shop.example/ordering/settle.htm");

		webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches OrderJsInterface.setInfo under the name "kings". JavaScript must be
        // enabled above for this to work.
        webView.addJavascriptInterface(new OrderJsInterface(this), "kings");
		// Skips the cache so each visit fetches the current settle page.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// removeJavascriptInterface exists only from API 11. The call removes the
		// platform-registered "searchBoxJavaBridge_" name.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}

		webView.setWebViewClient(new ConfirmWebViewClient(this));

		Logger.error("ConfirmOrderActivity iniWeb url", bulder.toString());

		webView.loadUrl(bulder.toString());
	}

	@AfterViews
	void afterViews() {
		initWeb();
	}

	// 点击提交订单
	@Click
	void requestOrderInfo() {
        // 调用网页中的 getOrderInfo()
		webView.loadUrl("javascript:getOrderInfo();");
	}

	/**
	 * Only request code 0, from toAlipay, is handled. Result codes other than OK and CANCELED are
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("支付结果码", resultCode + "");
		if (requestCode == 0) {
			switch (resultCode) {

			case Activity.RESULT_OK:
				// 支付成功跳转到订单记录页面
				startActivity(new Intent(this, TradeRcdActivity_.class));
				// Finishing means Back from the trade records does not return to this paid order.
				finish();
				break;
			case Activity.RESULT_CANCELED:
				// The activity stays open, so the user can submit and pay again.
				ToastUtils.showToast(this, "支付失败，请重新支付！");
				break;
			}
		}
	}
}
