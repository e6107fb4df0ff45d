/*
 * Drives the watch binding screen: a scanned QR code leads either to binding a new watch or, when
 * a device id is already stored, to following it with SMS verification. Each network step runs on
 * its own thread or Timer and reports back through bindWatchHandler. Its message codes chain the
 * steps: 0 bind, 1 follow, 2 ask for the code, 3 save, 4 poll until online, -1 show an error and
 * reset. The package-private fields are the state those tasks read and write.
 */
package cn.meltania.gyy.pv.control.watch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.more.MoreActivity;
import cn.meltania.gyy.pv.qrcode.CaptureActivity;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Binds a watch from a scanned QR code, or follows an already bound watch when followFlag is set.
 * Network steps run on worker threads and report back through bindWatchHandler.
 */
@EActivity(R.layout.activity_bind_watch)
@SuppressLint("HandlerLeak")
public class BindWatchActivity2 extends BaseActivity {
	@ViewById Button scanButton;
	@ViewById Button inputIdButton;
	/**
	 * Set from the followFlag extra; it only hides the input-id button, while bind versus follow
	 * is chosen from deviceId.
	 */
	boolean isFollow = false;
	boolean deviceOnline = false;
	String deviceId = null;
	String username = null;
	/**
	 * Online polls left for DeviceCheckTask; each poll lowers it and the -1 handler sets it back
	 * to 5.
	 */
	int countdown = 5;
	String account = null;

	/**
	 * Created along with the activity, so its messages are handled on the main looper, where
	 * dialogs and activity calls may run.
	 */
	Handler bindWatchHandler = new BindWatchHandler(this);

	// 请求验证码检测
	final void verifyCode(final String code) {
		DialogUtils.showProgress(this, "检验中...");

		Thread thread = new Thread(new CheckValCodeTask(this, code));
		thread.start();
	}

	// 检测手表在线状态倒计时
	final void startDeviceCheck() {
		Timer timer = new Timer();
		// Polls at once and then every 2000 ms; the task cancels this Timer itself, so each call
		// starts a fresh one.
		timer.schedule(new DeviceCheckTask(this, timer), 0, 2000);
	}

	// 保存手表绑定信息
	final void saveBindInfo() {
		// 本地绑定信息
		PrefsManager.getInstance().putString(this, "watch_device_id", deviceId);

		// 内存绑定信息
		MoreActivity.watchDeviceId = deviceId;
		// Records the binding in MoreActivity's static fields as well as in preferences.
		MoreActivity.watchBindChecked = true;
		MoreActivity.watchBound = true;

		// 保存服务器
		saveInfoToServer();
	}

	// 保存手表ID到服务器
	private void saveInfoToServer() {
		// The student id and name come from stored preferences; the reply goes to
		// SaveInfoCallback2, which closes this activity on success and on failure.
		Map<String, String> map = new HashMap<String, String>();
		map.put("stuId",
				PrefsManager.getInstance().getString(this, "studentid"));
		map.put("deviceId", deviceId);
		JSONObject jsonObject = PrefsManager.getInstance().getJsonObject(this,
				"studentinfo");
		String stuName = JsonHelper.getString(jsonObject, "name");
		map.put("stuName", stuName);

		String token = PrefsManager.getInstance().getString(this, "token");
		RequestHelper.REQUEST_OBJ
				.postWithToken(
						"http://malladmin.example/ws/json/mall/watchBunding",
						token, map, new SaveInfoCallback2(this));
	}

	@Click({ R.id.mStartScan_btn, R.id.mInputID_btn })
	void onOptionClick(View view) {
		switch (view.getId()) {
		case R.id.mStartScan_btn:
			Intent intent = new Intent(BindWatchActivity2.this,
					CaptureActivity.class);
			// Request code 1 is the one onActivityResult checks to pick up the scanned code.
			startActivityForResult(intent, 1);
			break;
		case R.id.mInputID_btn:
			Intent intent2 = new Intent(BindWatchActivity2.this,
					BdWInInputIdActivity_.class);
			startActivity(intent2);
			// This screen closes so the id-input screen replaces it.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取绑定信息，并绑定手表
	 */
	public void bindDevice(String qrCode) {
		Logger.debug("BindWatchActivity bindDevice ", "qrcode:" + qrCode);
		DialogUtils.showProgress(this, "正在绑定,请稍候...");

		Thread thread = new Thread(new BindDeviceTask2(this, qrCode));
		thread.start();
	}

	/**
	 * 关注手表设备
	 */
	public void followDevice(String qrCode) {
		DialogUtils.showProgress(this, "请稍候...");
		new Thread(new FollowDeviceTask(this, qrCode)).start();
	}

	@AfterViews
	void initViews() {
		isFollow = getIntent().getBooleanExtra("followFlag", false);
		if (isFollow == true) {
			inputIdButton.setVisibility(View.GONE);
		}

		username = PrefsManager.getInstance().getString(this, "username");
		deviceId = PrefsManager.getInstance().getString(this,
				"watch_device_id");
	}

	/**
	 * 请求输入验证码Diglog
	 */
	public void showVerifyCodeDialog() {
		DialogUtils.showInputDialog(this, "第一监护人审核验证", "请输入收到的短信验证码", false,
				new VerifyCodeCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 && resultCode == RESULT_OK) {
			String qrCode = data.getStringExtra("qrcode");

			// 创建绑定或者关注Thread
			Message msg = null;
			// An empty stored deviceId means no watch is bound yet, so message 0 binds; otherwise
			// message 1 follows the stored watch.
			if (StringUtils.isEmpty(deviceId)) {
				msg = bindWatchHandler.obtainMessage(0);
			} else {
				msg = bindWatchHandler.obtainMessage(1);
			}

			msg.obj = qrCode;
			bindWatchHandler.sendMessage(msg);
		}
	}
}
