/*
 * Shows a tapped marker's info window and returns true, marking the click as consumed so the map
 * skips its default marker handling.
 */
package cn.meltania.gyy.pv.control.watch;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class MarkerClickListener implements AMap.OnMarkerClickListener {
	final LocateHistoryActivity activity;

	MarkerClickListener(LocateHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		return true;
	}
}
