/*
 * Hides the NoticeDetailView spinner shown in bindWebView once a page load finishes, including the
 * load started by loadNotice.
 */
package cn.meltania.gyy.pv.view.info;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.meltania.gyy.pv.util.NetworkUtils;

class NoticeWebViewClient extends WebViewClient {
	final NoticeDetailView owner;

	NoticeWebViewClient(NoticeDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		NetworkUtils.hideLoading(owner.progressView);
	}
}
