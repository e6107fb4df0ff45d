/*
 * Base for most screens. On creation it registers with MyApplication and inflates the shared
 * action bar, exposing its views as public fields; on destruction it unregisters. Subclasses call
 * super.onCreate first and then rely on titleText, homeButton, progressImage and the other fields
 * being set. sendRequest passes the stored token to a DictRemoteClient load.
 */
package cn.meltania.gyy.pv.control.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.dict.DictRemoteClient;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class BaseActivity extends android.support.v4.app.FragmentActivity {
	
	public ImageView progressImage;
	
	/** actionbar 布局 */
	public View actionBarView;
	public LinearLayout returnButton, homeButton;
	public TextView titleText, rightText;
	public ImageView homeButtonImage;

	/**
	 * The handler is created with the activity, so it is bound to the constructing thread's
	 * looper; BaseActivityHandler acts only on what 0.
	 */
	Handler handler = new BaseActivityHandler(this);

	/**
	 * Reads the value stored under "token" and sends nothing when it equals the empty string; in
	 * that case the callback is never called.
	 */
	public void sendRequest(final String url, RequestCallBack callback){
		String g_token = PrefsManager.getInstance().getString(this, "token");
		if(!"".equals(g_token)){
			DictRemoteClient remoteClient = new DictRemoteClient();
			remoteClient.load(url, g_token, callback);
		}
	}
	
    /**
     * This method can be overridden, as AlbumDetailImgActivity does. Each call inflates a fresh
     * bar and reassigns every view field, so the fields always point at the latest bar.
     */
    public void setActionBarLayout(int layoutResId){
        actionBarView = getLayoutInflater().inflate(layoutResId, null);
        returnButton = (LinearLayout) actionBarView.findViewById(R.id.return_button);
        homeButton = (LinearLayout) actionBarView.findViewById(R.id.home);
        homeButtonImage = (ImageView) actionBarView.findViewById(R.id.home_button_img);
        progressImage = (ImageView) actionBarView.findViewById(R.id.ivAcbProgress);
        rightText=(TextView) actionBarView.findViewById(R.id.tvRight);

        actionBarView.findViewById(R.id.return_button).setOnClickListener(new BaseActivityBackClickListener(this));

        titleText = (TextView) actionBarView.findViewById(R.id.title_text);
        titleText.setText(getTitle());
        // setDisplayOptions with a single flag clears every other display flag, so only the custom
        // view is shown in the bar.
        android.app.ActionBar actionBar = getActionBar();
        // 16: 显示自定义的actionbar布局
        actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(actionBarView);
    }

	/** Meets AndroidAnnotations' HasViews, which declares the non-generic form. */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.registerActivity(this);
        // This runs before subclasses call setContentView, so the bar fields are ready as soon as
        // super.onCreate returns.
        setActionBarLayout(R.layout.actionbar_layout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.unregisterActivity(this);
	}

}
