/*
 * Builds the safe zone request from the activity's centre, address and radius plus the name the
 * user typed, and sends it on a worker thread. On status 200 it asks uiHandler (what 5) to report
 * success and close the activity. Whether a zone already exists decides between creating and
 * updating.
 */
package cn.meltania.gyy.pv.control.watch;

import com.zendatro.API.CSSResult;

import java.util.HashMap;
import java.util.Map;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

class SaveSafeZoneTask implements Runnable {
	final SetOrModSafeZoneActivity activity;
	private final String alias;
	SaveSafeZoneTask(SetOrModSafeZoneActivity activity, String alias) {
		this.activity = activity;
		this.alias = alias;
	}
	
	@Override
	public void run() {
		Map<String, String> args = new HashMap<String, String>();
		// Precondition: activity.center is set. askZoneName refuses to open the name dialog while
		// it is null.
		if (activity.safeZone == null) {
			args.put("action", "0"); // 新建
		} else {
			args.put("action", "2"); // 更新
			// An update needs the server id of the zone that was passed in through the launching
			// intent.
			args.put("id", JsonHelper.getString(activity.safeZone, "id"));
		}
		args.put("addr", activity.address);
		args.put("alias", alias);
		args.put("latitude", String.valueOf(activity.center.latitude));
		args.put("longitude", String.valueOf(activity.center.longitude));
		args.put("in_ts", "801");
		args.put("out_ts", "1700");
		// Seven ones read in base 2 give the string "127".
		args.put("days", activity.binaryToDecimalString("1111111"));
		args.put("radius", String.valueOf((int) activity.radius));
		args.put("safe_level", "6");

		Logger.debug("SetOrModSafeAreaActivity setsafezone arg", "latitude:" + args.get("latitude") + "," + args.toString());
		CSSResult result = activity.cssHttpUtils.setSafeZone(activity.watchDeviceId, args);
		Logger.debug("SetOrModSafeAreaActivity setsafezone ret", result.getStatus() + " - "
				+ ((String) result.getResp()));

		if (((Integer) result.getStatus()) == 200) {
			// 设置为安全区域成功
			activity.uiHandler.sendEmptyMessage(5);
		} else {
			// On failure only the dialog is closed and the activity stays open.
			DialogUtils.dismissProgress();
		}
	}
}
