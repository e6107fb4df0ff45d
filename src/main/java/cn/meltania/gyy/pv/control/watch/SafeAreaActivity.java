/*
 * Lists the safe areas set for the stored watch device and lets the user add or edit them, up to
 * five. On start it logs in to the CSS service. A background thread then fetches the areas and
 * posts the reply to SafeAreaHandler, which fills safeAreas, sets remainingSlots and calls
 * refreshList on the main thread. Pull-to-refresh and a finished add or edit both reload through
 * loadSafeAreas.
 */
package cn.meltania.gyy.pv.control.watch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.watch.adapter.SafeAreaAdapter;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zendatro.API.HttpAsyncCallBack;
import com.zendatro.csslibrary.CssHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("DefaultLocale")
@EActivity(R.layout.activity_safearea_main)
public class SafeAreaActivity extends BaseActivity {
	@ViewById
	PullToRefreshListView safeAreaList;
	@ViewById
	Button addButton;
	@ViewById
	LinearLayout emptyLayout;

	/**
	 * Read from preferences in initView before connectCss, because the load thread passes it to
	 * getSafeZone.
	 */
	String deviceId = null;
	/**
	 * Set in connectCss; loadSafeAreas must not run before that, since the load thread calls it.
	 */
	CssHttpUtils cssHttp = null;
	private SafeAreaAdapter adapter = null;
	/**
	 * Written only by SafeAreaHandler on the main thread and read by the adapter and
	 * SafeAreaItemClickListener, so list positions line up with entries.
	 */
	List safeAreas = new ArrayList();
	/**
	 * Stays 0 until the first successful load, so the add click is refused before then.
	 */
	int remainingSlots = 0;

	@SuppressLint("HandlerLeak")
	Handler safeAreaHandler = new SafeAreaHandler(this);

	private HttpAsyncCallBack callback = new CssResultCallback(this);

	private void setupRefresh() {
		// All three views stay hidden until the first reply reaches refreshList.
		safeAreaList.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);

		safeAreaList.setMode(Mode.PULL_FROM_START);
		safeAreaList.setOnRefreshListener(new SafeAreaRefreshListener(this));
	}

	private void connectCss() {
		// CSS account: prefixed user name, password taken from the user name's MD5
		String username = PrefsManager.getInstance().getString(
				getBaseContext(), "username");
		// The hex digest is upper-cased and cut to its first ten characters.
		String userpsw = Md5Utils.md5(username).toUpperCase().substring(0, 10);
		String uname = "cqjs_" + username;

		cssHttp = CssHttpUtils.getInstance(getBaseContext())
				.setupCSSApiWithUnamePsw(uname, userpsw);

		cssHttp.registerCallBack(callback);

		// The first load starts here, right after cssHttp has been created.
		loadSafeAreas();
	}

	final void refreshList() {
		// An empty list shows the empty layout in place of the list; the add button is shown in
		// both cases.
		if (safeAreas.size() <= 0) {
			safeAreaList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			safeAreaList.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
			// A new adapter is built on every refresh from the same list object.
			adapter = new SafeAreaAdapter(this, safeAreas);
			safeAreaList.setAdapter(adapter);
			safeAreaList.setOnItemClickListener(new SafeAreaItemClickListener(
					this));
		}
	}

	final void loadSafeAreas() {
		DialogUtils.showProgress(this, "请稍候...");
		new Thread(new SafeAreaLoadRunnable(this)).start();
	}

	@Click(R.id.mSaLctList_btn)
	void onAddAreaClick(View v) {
		switch (v.getId()) {
		case R.id.mSaLctList_btn: {
			// Only exactly 0 blocks adding; the handler sets this to 5 minus the loaded count, so
			// five areas give 0.
			if (remainingSlots == 0) {
				ToastUtils.showToast(SafeAreaActivity.this,
						"安全区域最多添加5个，你可以点击已经添加的安全区域进行修改");
				return;
			}

			Intent intent = new Intent(SafeAreaActivity.this,
					SetOrModSafeAreaActivity_.class);
			// Request code 1 is shared with the item click, so both paths reload through
			// onActivityResult.
			startActivityForResult(intent, 1);
			break;
		}
		default:
			break;
		}
	}

	@AfterViews
	void initView() {
		deviceId = PrefsManager.getInstance().getString(getBaseContext(),
				"watch_device_id");
		// connectCss starts the load before setupRefresh hides the views. Both run on the main
		// thread, so the handler's refreshList always comes after the hiding.
		connectCss();

		setupRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 6 for request 1 triggers a reload; any other result leaves the list
		// unchanged.
		if (requestCode == 1 && resultCode == 6) {
			loadSafeAreas();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
