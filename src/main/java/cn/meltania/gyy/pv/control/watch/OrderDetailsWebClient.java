/*
 * Ends the loading indicator of OrderDetailsActivity once its WebView finishes loading a page.
 */
package cn.meltania.gyy.pv.control.watch;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.meltania.gyy.pv.util.NetworkUtils;

class OrderDetailsWebClient extends WebViewClient {
	final OrderDetailsActivity orderActivity;

	OrderDetailsWebClient(OrderDetailsActivity activity) {
		orderActivity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		// Pairs with the showLoading call in loadOrderUrl and uses the same progressImage from the
		// activity.
		NetworkUtils.hideLoading(orderActivity.progressImage);
	}
}
