/*
 * Hides the confirm activity's loading image when the WebView finishes a page, ending the loading
 * shown in initWeb.
 */
package cn.meltania.gyy.pv.control.watch;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.meltania.gyy.pv.util.NetworkUtils;

//订单确认页面加载完成后隐藏加载动画
class ConfirmWebViewClient extends WebViewClient {

	final ConfirmOrderActivity activity;

	ConfirmWebViewClient(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		NetworkUtils.hideLoading(activity.progressImage);
	}
}
