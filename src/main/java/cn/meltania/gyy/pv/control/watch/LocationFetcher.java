/*
 * Fetches the watch's GPS position on a worker thread and hands the parsed JSON to the activity's
 * dataHandler as what 0, where it is drawn on the map and the progress dialog is closed.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Message;

import com.zendatro.API.CSSResult;

import org.json.JSONObject;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

class LocationFetcher implements Runnable {
	
	final SetOrModSafeZoneActivity activity;
	LocationFetcher(SetOrModSafeZoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		CSSResult result = activity.cssHttpUtils.getGPSLoc(activity.watchDeviceId, true);
		
		Logger.debug("location getGpsLoc:", result.getStatus() + " = " + ((String) result.getResp()));
		
		if (((Integer) result.getStatus()) == 200) {
			
			// An unparsable body becomes an empty JSONObject, so the handler never receives a null
			// object.
			JSONObject json = JsonHelper.parseJsonObjectOrDefault(((String) result.getResp()), new JSONObject());
			Message msg = activity.dataHandler.obtainMessage(0);
			msg.obj = json;
			activity.dataHandler.sendMessage(msg);
			
		} else {
			// On failure no message is sent, so the dialog shown by loadCurrentLocation is closed
			// here instead.
			DialogUtils.dismissProgress();
		}
	}
	
}
