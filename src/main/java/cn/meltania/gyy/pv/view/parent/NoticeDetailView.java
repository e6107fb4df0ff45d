/*
 * Shows a notice page in the activity's notice WebView. The constructor shows the loading
 * indicator, attaches a client that hides the indicator when the page finishes, and then starts
 * loading the URL.
 */
package cn.meltania.gyy.pv.view.parent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.NetworkUtils;

import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class NoticeDetailView {
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private WebView webView = null;
	private Activity activity = null;

	public NoticeDetailView(final Activity activity, final String url, final ImageView loadingIndicator) {
		this.activity = activity;
		webView = (WebView) activity.findViewById(R.id.notice_detail_content);
		NetworkUtils.showLoading(loadingIndicator);
		// The client is attached before loadUrl so that it receives the finish callback for this
		// load and the indicator gets hidden.
		webView.setWebViewClient(new NoticeWebViewClient(this, loadingIndicator));
		webView.loadUrl(url);
	}
}
