/*
 * Binds a watch by device ID and safe code. initViews sets up the CssHttpUtils client for the
 * current user and routes its results to LogResultCallback. onButtonClick checks the inputs and
 * runs BindDeviceTask on a new thread, and startPolling runs WatchPollTask every two seconds.
 * onBindSuccess records the device in preferences, in MoreActivity's static fields and on the mall
 * server.
 */
package cn.meltania.gyy.pv.control.watch;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.more.MoreActivity;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.zendatro.csslibrary.CssHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 输入手表ID和安全码绑定手表
 */
@EActivity(R.layout.activity_bw_inid)
@SuppressLint("HandlerLeak")
public class BindWatchActivity extends BaseActivity {
	@ViewById(R.id.mWatchID_et)
	EditText deviceIdEdit;
	@ViewById(R.id.mWatchSafeCode_et)
	EditText safeCodeEdit;

	CssHttpUtils cssHttpUtils = null;
	/**
	 * Read by onBindSuccess, so it must hold the device ID before that call.
	 */
	String deviceId = null;
	/** 等待手表确认的轮询次数, 每2秒一次 */
	int retryCount = 5;
	boolean binding = false;

	Handler bindHandler = new WatchMessageHandler(this);

	@AfterViews
	void initViews() {
		String username = PrefsManager.getInstance().getString(this, "username");
		// 密码取用户名MD5大写后的前10位
		String psw = Md5Utils.md5(username).toUpperCase().substring(0, 10);
		// The account name is the username with a cqjs_ prefix; substring throws if the hash text
		// is under ten characters.
		cssHttpUtils = CssHttpUtils.getInstance(getBaseContext())
				.setupCSSApiWithUnamePsw("cqjs_" + username, psw);
		cssHttpUtils.registerCallBack(new LogResultCallback(this));
	}

	@Click(R.id.button1)
	void onButtonClick(View view) {
		String id = deviceIdEdit.getText().toString().trim();
		String safeCode = safeCodeEdit.getText().toString().trim();
		if (StringUtils.isEmpty(id)) {
			ToastUtils.showToast(this, "请输入手表ID");
		} else if (StringUtils.isEmpty(safeCode)) {
			ToastUtils.showToast(this, "请输入手表安全码");
		} else {
			DialogUtils.showProgress(this, "正在绑定,请稍候...");
			// Binding runs off the UI thread; the progress dialog shown first is not dismissed in
			// this method.
			new Thread(new BindDeviceTask(this, id, safeCode)).start();
		}
	}

	// 等待手表确认绑定, 每2秒检查一次设备列表
	final void startPolling() {
		binding = false;
		Timer timer = new Timer();
		// A delay of 0 makes the first check immediate, then one runs every 2000 ms; the task is
		// handed its own Timer.
		timer.schedule(new WatchPollTask(this, timer), 0, 2000);
	}

	// 绑定成功: 保存绑定信息到本地、内存和服务器
	final void onBindSuccess() {
		PrefsManager.getInstance().putString(this, "watch_device_id", deviceId);

		// MoreActivity's statics are shared process state; bound and checked are both set true
		// together with the device ID.
		MoreActivity.watchDeviceId = deviceId;
		MoreActivity.watchBindChecked = true;
		MoreActivity.watchBound = true;

		Map<String, String> map = new HashMap<String, String>();
		map.put("stuId", PrefsManager.getInstance().getString(this, "studentid"));
		map.put("deviceId", deviceId);
		JSONObject student = PrefsManager.getInstance().getJsonObject(this, "studentinfo");
		map.put("stuName", JsonHelper.getString(student, "name"));

		String token = PrefsManager.getInstance().getString(this, "token");
		RequestHelper.REQUEST_OBJ.postWithToken(
				"http://malladmin.example/ws/json/mall/watchBunding", token, map,
				new SaveInfoCallback(this));
	}
}
