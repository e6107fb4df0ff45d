/*
 * Hides the activity's loading indicator once the mall page has finished loading, after the
 * default WebViewClient handling has run.
 */
package cn.meltania.gyy.pv.control.watch;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.meltania.gyy.pv.util.NetworkUtils;

class MallWebViewClient extends WebViewClient {
	final WatchMallActivity activity;

	MallWebViewClient(WatchMallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		NetworkUtils.hideLoading(activity.progressImage);
	}
}
