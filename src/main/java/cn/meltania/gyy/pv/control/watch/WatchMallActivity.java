/*
 * Shows the watch mall web page with buy and bind buttons. onCreate makes the header button open
 * trade records and reads followFlag from the starting intent. After the views are bound,
 * loadMallPage shows the loading indicator, which MallWebViewClient hides once the page finishes.
 * The bind button passes followFlag on to the bind screen and closes this one, while the buy
 * button leaves this screen open.
 */
package cn.meltania.gyy.pv.control.watch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.util.NetworkUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * <p>未绑定手表商城页面</p>
 *
 */
@EActivity(R.layout.activity_nobindwatch_main)
public class WatchMallActivity extends BaseActivity {

	@ViewById
	WebView mallWebView;
	@ViewById
	Button buyButton, bindButton;
	/**
	 * Stays false when the starting intent carries no followFlag extra.
	 */
	boolean followFlag = false;

	/** 设置菜单 */
	private void setupMenu() {
		homeButton.setVisibility(View.VISIBLE);
		homeButtonImage.setImageResource(R.drawable.icon_menu);
		homeButton.setOnClickListener(new TradeRecordClickListener(this));
	}

	@Click({R.id.mImmBuy_btn, R.id.mBindWatch_btn})
	void onBuyOrBindClick(View v) {
		switch (v.getId()) {
			case R.id.mImmBuy_btn :
				// 立即购买手表功能
				startActivity(new Intent(this, BuyWatchActivity_.class));
				break;
				
			case R.id.mBindWatch_btn :
				// 绑定手表页面
				Intent bindWatchIntent = new Intent(this, BindWatchActivity_.class);
				bindWatchIntent.putExtra("followFlag", followFlag);
				startActivity(bindWatchIntent);
				// Finishing here means going back from the bind screen does not return to the
				// mall.
				finish();
				break;
		}
	}
	
	@AfterViews
	void loadMallPage() {
		NetworkUtils.showLoading(progressImage);
		mallWebView.setWebViewClient(new MallWebViewClient(this));
		mallWebView.loadUrl("http://shop.example/ordering/manager.htm");
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupMenu();

		followFlag = getIntent().getBooleanExtra("followFlag", false);
	}

}
