/*
 * WebView client that hides the loading indicator passed in by NoticeDetailView once a page
 * finishes loading; everything else keeps WebViewClient's default behaviour.
 */
package cn.meltania.gyy.pv.view.parent;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.meltania.gyy.pv.util.NetworkUtils;

class NoticeWebViewClient extends WebViewClient {
	NoticeWebViewClient(final NoticeDetailView noticeDetailView, final ImageView loadingIndicator) {
		this.owner = noticeDetailView;
		this.loadingIndicator = loadingIndicator;
	}

	final NoticeDetailView owner;
	/**
	 * This is the same indicator that NoticeDetailView showed before it called loadUrl.
	 */
	private final ImageView loadingIndicator;

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		NetworkUtils.hideLoading(loadingIndicator);
	}

}
