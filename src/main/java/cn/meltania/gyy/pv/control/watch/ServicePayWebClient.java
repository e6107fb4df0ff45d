/*
 * Closes the progress dialog that loadPayPage opens, once the WebView finishes loading a page.
 */
package cn.meltania.gyy.pv.control.watch;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.meltania.gyy.pv.util.DialogUtils;

class ServicePayWebClient extends WebViewClient {
	final ServicePayActivity activity;

	ServicePayWebClient(ServicePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		DialogUtils.dismissProgress();
	}
}
