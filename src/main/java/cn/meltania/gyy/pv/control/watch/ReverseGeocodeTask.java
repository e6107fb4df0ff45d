/*
 * Looks up a street address for a point on a worker thread with the blocking AMap geocoder and
 * stores it on the activity. It then sends what 4 to uiHandler to show the address and radius. It
 * also sends a small latitude/longitude/addr JSON to dataHandler, which moves the zone there and
 * closes the progress dialog.
 */
package cn.meltania.gyy.pv.control.watch;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

import org.json.JSONObject;

import cn.meltania.gyy.pv.util.JsonHelper;

/**
 * 根据经纬度反查地址
 *
 */
class ReverseGeocodeTask implements Runnable {
	final SetOrModSafeZoneActivity activity;
	
	private final double latitude, longitude;

	ReverseGeocodeTask(SetOrModSafeZoneActivity activity, double latitude, double longitude) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	@Override
	public void run() {
		try {
			LatLng loc = new LatLng(latitude, longitude);
			
			// Searches within 500 metres of the point and treats the input as GPS coordinates.
			RegeocodeAddress addr = activity.geocodeSearch.getFromLocation(
					new RegeocodeQuery(new LatLonPoint(latitude, longitude), 500, GeocodeSearch.GPS));

			activity.address = addr.getFormatAddress();

			activity.uiHandler.sendEmptyMessage(4);

			// Built in the same shape as the server's location JSON, so LocationResultHandler can
			// treat both alike.
			JSONObject safeZone = new JSONObject();
			JsonHelper.putValue(safeZone, "latitude", loc.latitude);
			JsonHelper.putValue(safeZone, "longitude", loc.longitude);
			JsonHelper.putValue(safeZone, "addr", activity.address);

			activity.dataHandler.sendMessage(activity.dataHandler.obtainMessage(0, safeZone));
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}
}
