/*
 * Shows one order's details page in a WebView and offers a button that phones customer service.
 * The page is chosen from the launching intent's goodsid and orderid extras. A loading image is
 * shown before the load, and OrderDetailsWebClient hides it when the page finishes.
 */
package cn.meltania.gyy.pv.control.watch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.util.NetworkUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_safe_orderdetails)
public class OrderDetailsActivity extends BaseActivity {
	@ViewById
	WebView webView;
	@ViewById
	Button callButton;

	@SuppressLint("NewApi")
	private void loadOrderUrl() {
		// This is hidden again only in OrderDetailsWebClient.onPageFinished, so that client has to
		// be set before loadUrl runs.
		NetworkUtils.showLoading(progressImage);

		WebSettings settings = webView.getSettings();
		// With LOAD_NO_CACHE, each visit fetches the page from the network instead of using a
		// cached copy.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new OrderDetailsWebClient(this));

		String goodsId = getIntent().getStringExtra("goodsid");
		String orderId = getIntent().getStringExtra("orderid");

		String baseUrl = "";
		// Only goodsid "1" gets the watch page; any other value, including a missing extra, gets
		// the charging page.
		if ("1".equals(goodsId))
			baseUrl = "http://mall.example/ordering/watchdetail.htm";
		else
			baseUrl = "http://mall.example/chargingpage/chargingdetail.htm";

		webView.loadUrl(baseUrl + "?id=" + orderId);
	}

	@AfterViews
	void initView() {
		loadOrderUrl();
	}

	@Click
	void callService() {
		// ACTION_CALL dials at once without showing the dialer and needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:4000000000"));
		startActivity(intent);
	}
}
