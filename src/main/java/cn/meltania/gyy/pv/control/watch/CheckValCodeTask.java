/*
 * Checks the SMS code the user typed against the server, using the stored deviceId and account, on
 * a worker thread. A valid code then posts message 3 to save or 4 to poll for the watch.
 */
package cn.meltania.gyy.pv.control.watch;

import com.zendatro.API.CSSResult;
import com.zendatro.csslibrary.CssHttpUtils;

import org.json.JSONObject;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.StringUtils;

class CheckValCodeTask implements Runnable {
	final BindWatchActivity2 activity;
	private final String code;

	CheckValCodeTask(BindWatchActivity2 activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void run() {
		// A code that is not all digits never reaches the server; the user gets a toast and the
		// input dialog again.
		if (StringUtils.isNumeric(code)) {
			CSSResult cssResult = CssHttpUtils.getInstance(
					activity.getBaseContext()).check_val_code(
					activity.deviceId, activity.account, code);

			Logger.debug("bindwatch", cssResult.getStatus() + " - "
					+ cssResult.getResp());

			int checkStatus = (Integer) cssResult.getStatus();
			// State 0 saves the binding and state 1 starts online polling. Any other state sends
			// no message; a refused code closes the progress.
			if (checkStatus == 200) {
				JSONObject oObject = JsonHelper.parseJsonObjectOrDefault(
						(String) cssResult.getResp(), new JSONObject());
				if ("0".equals(JsonHelper.getString(oObject, "state"))) {
					activity.bindWatchHandler.sendEmptyMessage(3);
				} else {
					if ("1".equals(JsonHelper.getString(oObject, "state"))) {
						activity.bindWatchHandler.sendEmptyMessage(4);
					}
				}
			} else {
				DialogUtils.dismissProgress();
			}
		} else {
			activity.bindWatchHandler.sendMessage(activity.bindWatchHandler.obtainMessage(-1,
					"请输入您收到的数字验证码"));
			// The error message is queued on the main looper before this runnable, so the toast is
			// shown and then the dialog reopens; the -1 handling also clears deviceId.
			activity.runOnUiThread(activity::showVerifyCodeDialog);
		}
	}
}
