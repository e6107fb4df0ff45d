/*
 * Ends the loading state when a page finishes: it hides the spinner passed to InfoDetailView and
 * shows the review prompt bar. This runs on every finished load, including the reload that
 * ReviewCallback schedules.
 */
package cn.meltania.gyy.pv.view.info;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.meltania.gyy.pv.util.NetworkUtils;

class InfoWebViewClient extends WebViewClient {
	final InfoDetailView owner;

	InfoWebViewClient(InfoDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		NetworkUtils.hideLoading(this.owner.progressView);

		this.owner.evaluatePromptLayout.setVisibility(View.VISIBLE);
	}
}
