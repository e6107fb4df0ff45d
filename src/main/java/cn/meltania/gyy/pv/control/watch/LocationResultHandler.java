/*
 * Runs on the UI thread and applies a location JSON, either from the watch fetch or from a reverse
 * geocode, to the activity: it sets the centre, redraws the zone, shows the address and closes the
 * progress dialog.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;

class LocationResultHandler extends Handler {
	
	final SetOrModSafeZoneActivity activity;
	LocationResultHandler(SetOrModSafeZoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			JSONObject json = (JSONObject) msg.obj;

			double lat, lng;
			// Coordinates arrive as strings. If either is not a number, the dialog is closed and
			// the activity's centre and map stay as they were.
			try {
				lat = Double.valueOf(JsonHelper.getString(json, "latitude"));
				lng = Double.valueOf(JsonHelper.getString(json, "longitude"));
			} catch (NumberFormatException e) {
				DialogUtils.dismissProgress();
				break;
			}
			// Set here because showSafeZone draws from the JSON alone and leaves the activity's
			// centre untouched, and saving later reads that centre.
			activity.center = new LatLng(lat, lng);
			
			activity.showSafeZone(json);
			activity.address = JsonHelper.getString(json, "addr");
			activity.showAddress();
			
			DialogUtils.dismissProgress();
			break;
		}
	}
	
}
