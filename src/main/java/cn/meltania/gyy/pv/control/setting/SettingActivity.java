/*
 * Builds the settings list and routes its clicks. Six rows and an exit button all go through one
 * onClick, which opens other screens, shows the clear-cache dialog or logs out. A red dot on the
 * system message row follows the "XTXX" value in the stored "main_tip_info" JSON. The dot is
 * refreshed on every resume and cleared when that row is opened. The clear-cache dialog is created
 * on first use and kept until dismissClearCacheDialog drops it.
 */
package cn.meltania.gyy.pv.control.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.login.LoginActivity;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements OnClickListener {

	/**
	 * Looked up in initViews, so refreshPromptDot and markSystemMsgRead depend on initViews having
	 * run first.
	 */
	private ImageView systemMsgDot;// 통지창 앞의 빨간점
	/**
	 * Null until the first showClearCacheDialog call and again after dismissClearCacheDialog,
	 * which forces a rebuild the next time.
	 */
	private Dialog clearCacheDialog;// 청소cache에 대한 대화창

	@ViewById
	Button exitButton;
	@ViewById
	View systemMsgItem, feedbackItem, serviceProtocolItem, aboutUsItem,
			cleanCacheItem, pushSetItem;

	// 将系统消息标记为已读并隐藏红点
	private void markSystemMsgRead(int id) {
		// The updated tip info is written to the private "meltania" preferences file under the
		// same key PrefsManager read it from.
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"meltania", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = mSharedPreferences.edit();

		JSONObject info = PrefsManager.getInstance().getJsonObject(this,
				"main_tip_info");
		// With no stored tip info the write below starts from an empty object, so the saved object
		// then holds at most XTXX.
		if (info == null) {
			info = new JSONObject();
		}

		switch (id) {
		case R.id.vSystemMsg: {
			try {
				info.put("XTXX", "0");
			} catch (JSONException e) {
				// If the put fails the key is removed; refreshPromptDot treats that as no dot,
				// since only "1" shows it.
				info.remove("XTXX");
			}

			systemMsgDot.setVisibility(View.GONE);

		}
			break;
		default:
			break;
		}

		// This runs for every id, so any other id rewrites the stored info unchanged; commit
		// writes synchronously.
		edit.putString("main_tip_info", info.toString());
		edit.commit();
	}

	/**
	 * The message is marked read before the list opens, so onResume reads the stored "0" on return
	 * and keeps the dot hidden.
	 */
	public void openSystemMsg(int id) {
		markSystemMsgRead(id);
		startActivity(new Intent(this, SysMsgActivity.class));
	}

	/**
	 * Each row uses the same item layout, so the icon, divider and name views are found inside
	 * each row by shared ids and filled here.
	 */
	@AfterViews
	void initViews() {
		// ListItem View
		ImageView msgIconLeftView = (ImageView) systemMsgItem
				.findViewById(R.id.ivItemLeft);
		ImageView feedIconLeftView = (ImageView) feedbackItem
				.findViewById(R.id.ivItemLeft);
		ImageView serverIconLeftView = (ImageView) serviceProtocolItem
				.findViewById(R.id.ivItemLeft);
		ImageView aboutusIconLeftView = (ImageView) aboutUsItem
				.findViewById(R.id.ivItemLeft);
		ImageView clearCacheIconLeftView = (ImageView) cleanCacheItem
				.findViewById(R.id.ivItemLeft);
		ImageView pushSetIconLeftView = (ImageView) pushSetItem
				.findViewById(R.id.ivItemLeft);

		ImageView divider1 = (ImageView) systemMsgItem
				.findViewById(R.id.ivItemDiver);
		ImageView divider2 = (ImageView) feedbackItem
				.findViewById(R.id.ivItemDiver);
		ImageView divider3 = (ImageView) serviceProtocolItem
				.findViewById(R.id.ivItemDiver);
		ImageView divider4 = (ImageView) cleanCacheItem
				.findViewById(R.id.ivItemDiver);

		TextView textView1 = (TextView) systemMsgItem
				.findViewById(R.id.tvItemName);
		TextView textView2 = (TextView) feedbackItem
				.findViewById(R.id.tvItemName);
		TextView textView3 = (TextView) serviceProtocolItem
				.findViewById(R.id.tvItemName);
		TextView textView4 = (TextView) aboutUsItem
				.findViewById(R.id.tvItemName);
		TextView textView5 = (TextView) cleanCacheItem
				.findViewById(R.id.tvItemName);
		TextView textView6 = (TextView) pushSetItem
				.findViewById(R.id.tvItemName);

		systemMsgDot = (ImageView) systemMsgItem
				.findViewById(R.id.ivItemPromptDot);

		systemMsgItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		serviceProtocolItem.setOnClickListener(this);
		aboutUsItem.setOnClickListener(this);
		cleanCacheItem.setOnClickListener(this);
		pushSetItem.setOnClickListener(this);
		exitButton.setOnClickListener(this);// 종료버튼 부가

		// Dividers are made visible under four rows only; the about-us and push-setting rows keep
		// their layout default.
		divider1.setVisibility(View.VISIBLE);
		divider2.setVisibility(View.VISIBLE);
		divider3.setVisibility(View.VISIBLE);
		divider4.setVisibility(View.VISIBLE);

		// set resource
		msgIconLeftView.setImageResource(R.drawable.ic_set_systemmsg);
		feedIconLeftView.setImageResource(R.drawable.ic_set_feedback);
		serverIconLeftView
				.setImageResource(R.drawable.ic_set_serviecprotocol);
		aboutusIconLeftView.setImageResource(R.drawable.ic_set_aboutus);
		clearCacheIconLeftView.setImageResource(R.drawable.ic_set_clearcache);
		pushSetIconLeftView.setImageResource(R.drawable.ic_set_systemset);

		textView1.setText(R.string.setting_sys_msg);
		textView2.setText(R.string.setting_reply);
		textView3.setText(R.string.setting_service_protocol);
		textView4.setText(R.string.setting_aboutus);
		textView5.setText(R.string.setting_clear_cache);
		textView6.setText(R.string.setting_pushSet);
	}

	// 根据保存的提示信息显示或隐藏系统消息红点
	public void refreshPromptDot() {
		JSONObject info = PrefsManager.getInstance().getJsonObject(this,
				"main_tip_info");
		String str = null;

		if (info != null) {
			str = JsonHelper.getString(info, "XTXX");
			if ("1".equals(str)) {
				systemMsgDot.setVisibility(View.VISIBLE);
			} else {
				systemMsgDot.setVisibility(View.GONE);
			}
		}
	}

	public void openFeedback() {
		startActivity(new Intent(this, ReplyActivity.class));
	}

	public void openServiceProtocol() {
		startActivity(new Intent(this, ServiceProtocolActivity.class));
	}

	public void openAboutUs() {
		startActivity(new Intent(this, AboutUsActivity.class));
	}

	public void openPushSetting() {
		startActivity(new Intent(this, PushSettingActivity.class));
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by id; an id with no case does nothing.
		switch (v.getId()) {
		case R.id.vSystemMsg:
			openSystemMsg(R.id.vSystemMsg);
			break;
		case R.id.vFeedback:
			openFeedback();
			break;
		case R.id.vServeProtocol:
			openServiceProtocol();
			break;
		case R.id.vAboutUs:
			openAboutUs();
			break;
		case R.id.vCleanCache:
			showClearCacheDialog();
			break;
		case R.id.vPushSet:
			openPushSetting();
			break;
		case R.id.btnExit:
			logout();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Refreshing here also picks up any change made while another screen, such as the system
		// message list, was on top.
		super.onResume();
		refreshPromptDot();
	}

	public void logout() {

		// Stored preferences are cleared before any screen closes, and login is started only after
		// the other activities are finished.
		MyApplication.clearPreferences(SettingActivity.this);
		// 关闭所有界面并返回登录
		MyApplication.finishAllActivities();
		startActivity(new Intent(this, LoginActivity.class));
		finish();

	}

	public void showClearCacheDialog() {
		// The first call builds the dialog. A Back key or an outside touch only dismisses it and
		// keeps the reference, so the next call re-shows the same dialog.
		if (clearCacheDialog == null) {
			clearCacheDialog = new Dialog(this, R.style.dialog);
			clearCacheDialog.setOnKeyListener(new ClearCacheKeyListener(this));

			clearCacheDialog.setCanceledOnTouchOutside(true);
			clearCacheDialog.show();
			Window window = clearCacheDialog.getWindow();
			window.setContentView(R.layout.dlg_clearcache_dialog);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);

			window.findViewById(R.id.btn_cancle).setOnClickListener(
					new ClearCacheCancelListener(this));

			window.findViewById(R.id.btn_clear).setOnClickListener(
					new ClearCacheConfirmListener(this));

			// The dialog spans the full display width and sits at the bottom of the screen.
			Display display = getWindowManager().getDefaultDisplay();
			android.view.WindowManager.LayoutParams lp = clearCacheDialog
					.getWindow().getAttributes();
			lp.width = display.getWidth();
			window.setAttributes(lp);

		} else {
			clearCacheDialog.show();
		}
	}

	public void dismissClearCacheDialog() {
		// Does nothing when no dialog exists; otherwise it drops the dialog, so the next show
		// builds a new one.
		if (clearCacheDialog != null) {
			clearCacheDialog.dismiss();
			clearCacheDialog = null;
		}
	}

	/**
	 * 清除缓存
	 */
	public void clearCache() {
		MyApplication.clearCache(SettingActivity.this);
		dismissClearCacheDialog();
	}
}
