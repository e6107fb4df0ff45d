/*
 * Polls the device list on the Timer's thread until the bound watch appears or the countdown runs
 * out. With countdown 5 and a 2000 ms period, the runs at 0, 2, 4, 6 and 8 s query the list. The
 * run at 10 s reports that the watch is not running and cancels the Timer.
 */
package cn.meltania.gyy.pv.control.watch;

import com.zendatro.API.CSSResult;
import com.zendatro.csslibrary.CssHttpUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

class DeviceCheckTask extends TimerTask {
	final BindWatchActivity2 activity;
	private final Timer timer;

	DeviceCheckTask(BindWatchActivity2 activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public void run() {
		// 检测倒计时结束
		if (activity.countdown == 0) {
			activity.bindWatchHandler.sendMessage(activity.bindWatchHandler.obtainMessage(-1,
					"请检查手表是否正常运行"));
			timer.cancel();
		} else {
			CSSResult cssResult1 = CssHttpUtils.getInstance(
					activity.getBaseContext()).deviceList(true);

			int status1 = (Integer) cssResult1.getStatus();
			if (status1 == 200) {
				JSONArray array = null;
				try {
					array = new JSONArray((String) cssResult1.getResp());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Logger.debug("BindWatchActivity timerCheck ", "result.getResp():::"
						+ (String) cssResult1.getResp());

				// Each entry's id is compared with deviceId ignoring case; a match sets
				// deviceOnline, which stays true for later runs.
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = JsonHelper.getJsonObjectAt(
								array, i);
						String id = JsonHelper.getString(jsonObject, "id");
						if (activity.deviceId.equalsIgnoreCase(id)) {
							activity.deviceOnline = true;
							break;
						}
					}
				}
			}

			// On a match the binding is saved through message 3 and the Timer stops; the countdown
			// is still lowered afterwards.
			if (activity.deviceOnline == true) {
				// 停止设备活跃检测
				activity.bindWatchHandler.sendEmptyMessage(3);
				timer.cancel();
			}

			activity.countdown--;
		}
	}
}
