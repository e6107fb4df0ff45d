/*
 * Sends the scanned code to the follow service on a worker thread and checks that the returned
 * device id is the watch already stored in activity.deviceId. On a match it keeps the returned
 * account for the SMS check and posts message 2 to ask for the code. A mismatch, a parse error or
 * any other status posts the same mismatch error.
 */
package cn.meltania.gyy.pv.control.watch;

import com.zendatro.API.CSSResult;
import com.zendatro.csslibrary.CssHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.StringUtils;

class FollowDeviceTask implements Runnable {
	final BindWatchActivity2 activity;
	private final String qrCode;

	FollowDeviceTask(BindWatchActivity2 activity, String qrCode) {
		this.activity = activity;
		this.qrCode = qrCode;
	}

	public void run() {
		CSSResult cssResult = CssHttpUtils.getInstance(
				activity.getBaseContext()).follow_req(qrCode);

		int status = (Integer) cssResult.getStatus();
		if (status == 200) {
			Logger.debug("BindWatchActivity follow ", "bind 200"
					+ cssResult.getResp());
			try {
				JSONObject oObject = new JSONObject((String) cssResult.getResp());
				String retdevID = JsonHelper.getString(oObject, "id");
				// Example: stored A1 and returned a1 match because case is ignored; an empty or
				// missing id never matches.
				if (StringUtils.isEmpty(retdevID)
						|| !retdevID.equalsIgnoreCase(activity.deviceId)) {
					activity.bindWatchHandler.sendMessage(activity.bindWatchHandler
							.obtainMessage(-1, "检测到二维码与学生手表不匹配"));
				} else {
					activity.account = JsonHelper.getString(oObject, "account");
					activity.bindWatchHandler.sendEmptyMessage(2);
				}
			} catch (JSONException e1) {
				activity.bindWatchHandler.sendMessage(activity.bindWatchHandler.obtainMessage(
						-1, "检测到二维码与学生手表不匹配"));
			}

		} else {
			DialogUtils.dismissProgress();
			Logger.debug("BindWatchActivity follow ", "resp:::"
					+ cssResult.getResp());
			activity.bindWatchHandler.sendMessage(activity.bindWatchHandler.obtainMessage(
					-1, "检测到二维码与学生手表不匹配"));
		}
	}
}
