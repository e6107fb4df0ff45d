/*
 * Runs on a worker thread started by bindDevice, sends the scanned QR code to the bind service and
 * turns the reply into a message for bindWatchHandler. The reply's id goes into activity.deviceId,
 * and its state string picks the next step: an error toast, saving the binding, or polling until
 * the watch is online.
 */
package cn.meltania.gyy.pv.control.watch;

import com.zendatro.API.CSSResult;
import com.zendatro.csslibrary.CssHttpUtils;

import org.json.JSONObject;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.StringUtils;

class BindDeviceTask2 implements Runnable {
	final BindWatchActivity2 activity;
	private final String qrCode;

	BindDeviceTask2(BindWatchActivity2 activity, String qrCode) {
		this.activity = activity;
		this.qrCode = qrCode;
	}

	public void run() {
		CSSResult cssResult = CssHttpUtils.getInstance(
				activity.getBaseContext()).bindDevice(qrCode);

		// Only status 200 is parsed; any other status closes the progress dialog and posts a retry
		// error.
		int status = (Integer) cssResult.getStatus();
		if (status == 200) {
			Logger.debug("BindWatchActivity bindDevice ", "bind 200"
					+ cssResult.getResp());

			JSONObject oObject = JsonHelper.parseJsonObjectOrDefault(
					(String) cssResult.getResp(), new JSONObject());
			// deviceId is written before the state is checked, so the error states set it too; the
			// -1 handler then resets it to an empty string.
			activity.deviceId = JsonHelper.getString(oObject, "id");

			if ("2".equals(JsonHelper.getString(oObject, "state"))) {
				activity.bindWatchHandler.sendMessage(activity.bindWatchHandler.obtainMessage(
						-1, "手表未登记"));
			} else if ("3".equals(JsonHelper.getString(oObject, "state"))) {
				activity.bindWatchHandler.sendMessage(activity.bindWatchHandler.obtainMessage(
						-1, "手表已被其他人绑定"));
			} else if ("4".equals(JsonHelper.getString(oObject, "state"))) {
				activity.bindWatchHandler.sendMessage(activity.bindWatchHandler.obtainMessage(
						-1, "二维码格式错误"));
			} else {
				// Example: {"id":"A1","state":"1"} stores A1 and sends 4 to start online polling.
				// A missing state or "0" sends 3 to save at once. Any other state sends nothing
				// and leaves the progress dialog showing.
				if (!StringUtils.isEmpty(activity.deviceId)) {
					// 判断是否继续检测
					if (!oObject.has("state")
							|| "0".equals(JsonHelper.getString(oObject, "state"))) {
						activity.bindWatchHandler.sendEmptyMessage(3);
					} else {
						if ("1".equals(JsonHelper.getString(oObject, "state"))) {
							activity.bindWatchHandler.sendEmptyMessage(4);
						}
					}
				} else {
					activity.bindWatchHandler.sendMessage(activity.bindWatchHandler.obtainMessage(
							-1, "绑定请求失败"));
				}
			}
		} else {
			Logger.debug("BindWatchActivity bindDevice ", "resp:::"
					+ cssResult.getResp());
			DialogUtils.dismissProgress();

			activity.bindWatchHandler.sendMessage(activity.bindWatchHandler.obtainMessage(
					-1, "绑定请求失败,请稍候重新尝试"));
		}
	}
}
