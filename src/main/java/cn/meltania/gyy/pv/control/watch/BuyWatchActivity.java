/*
 * Shows an ordering page in a WebView and lets the user share it. The page reaches the app through
 * a JavaScript bridge, and the buy button calls a function inside the page. The title-bar share
 * icon opens the share dialog, whose chain runs through sendTopic, BuyTopicCallBack and
 * uploadImage; the upload only happens once a topic id comes back. A loading indicator stays on
 * until WebClient sees the page finish.
 */
package cn.meltania.gyy.pv.control.watch;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_safe_buywatch)
public class BuyWatchActivity extends BaseActivity {

	@ViewById
	Button buyButton;
	@ViewById
	WebView webView;
	
	/**
	 * Runs after the base layout is set, so the title-bar views exist; the listener is set on the
	 * image, not on the surrounding button.
	 */
	@Override 
	public void setActionBarLayout(int layoutId) {
		super.setActionBarLayout(layoutId);
		homeButton.setVisibility(View.VISIBLE);
		homeButtonImage.setImageResource(R.drawable.icon_s);
		homeButtonImage.setTag(0);
		homeButtonImage.setOnClickListener(new BuyShareClickListener(this));
	}

	@AfterViews
	void onViewsReady() {
		initWebView();
	}

	@SuppressLint("NewApi")
	private void initWebView() {
		NetworkUtils.showLoading(progressImage);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Registered before loadUrl, so the page can call the bridge under the name kings from its
		// first load.
		webView.addJavascriptInterface(new WatchJsBridge(this), "kings");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// older WebViews inject this interface by default; take it out again
		if (Build.VERSION.SDK_INT >= 11) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
        webView.setWebViewClient(new WebClient(this));
		webView.loadUrl("http://malladmin.homeschool.example/ordering/watchorder.htm");
	}

	@Click
	void onBuyClick() {
		// Runs getBuyInfo inside the loaded page rather than doing any work in Java, so the page
		// must define that function.
		webView.loadUrl("javascript:getBuyInfo();");
	}
	
	/**
	 * Sends the same request as the main watch screen's sendTopic, except that topictype is 2 and
	 * the reply goes to BuyTopicCallBack, which carries imagePath on to uploadImage.
	 */
	void sendTopic(String content,String imagePath){
		PrefsManager prefs = PrefsManager.getInstance();
		String token = prefs.getString(this, "token");
		String userid = JsonHelper.getString(prefs.getJsonObject(this, "parentinfo"), "patid");
		String classid = prefs.getString(this, "classid");
		String stuId = prefs.getString(this, "studentid");
		HttpUtils hu = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("token", token);
		params.addBodyParameter("content", content);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("usertype", "4");
		params.addBodyParameter("classid",classid);
		params.addBodyParameter("stuId", stuId);
		params.addBodyParameter("topictype", "2");
		hu.send(HttpRequest.HttpMethod.POST,
			 	"http://admin.homeschool.example/ws/json/circle/gradeLoopSend", params,
			 	new BuyTopicCallBack(this,imagePath));
	}
	/**
	 * Needs the topic id from a successful sendTopic reply; the reply to this upload goes to
	 * BuyShareResultCallback.
	 */
	void uploadImage(String topicID,String imagePath){
		HttpUtils hu = new HttpUtils();
        PrefsManager sp=PrefsManager.getInstance();
        String token = sp.getString(this, "token");
		RequestParams params = new RequestParams();
		params.addHeader("token", token);
		params.addBodyParameter("topicId", topicID);
		params.addBodyParameter("extSuffix", "jpg");
		params.addBodyParameter("img0", new File(imagePath));
		hu.send(HttpRequest.HttpMethod.POST,
			 	"http://admin.homeschool.example/ws/json/circle/gradeLoopImg", 
			 	params,
			 	new BuyShareResultCallback(this));
	}
}
