/*
 * Closes the info window of every marker in the given list whenever the map itself is tapped. The
 * list is kept by reference, so markers added to it later are covered too.
 */
package cn.meltania.gyy.pv.control.watch;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

class MapClickHideListener implements AMap.OnMapClickListener {
	final LocateHistoryActivity activity;
	private final List markers;

	MapClickHideListener(LocateHistoryActivity activity, List markers) {
		this.activity = activity;
		this.markers = markers;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		for (int i = 0; i < markers.size(); i++) {
			((Marker) markers.get(i)).hideInfoWindow();
		}
	}
}
