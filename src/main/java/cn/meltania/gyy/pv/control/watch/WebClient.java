/*
 * Hides the buy screen's loading indicator whenever the WebView reports a finished page, after the
 * base class has handled the event.
 */
package cn.meltania.gyy.pv.control.watch;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.meltania.gyy.pv.util.NetworkUtils;

class WebClient extends WebViewClient{
	private final BuyWatchActivity activity;

	WebClient(BuyWatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		NetworkUtils.hideLoading(activity.progressImage);
	}
}
