/*
 * Builds marker info windows from the layout_map_window layout. A fresh view is inflated on every
 * call, and the activity's showMarkerInfo fills it for the given marker. getInfoWindow and
 * getInfoContents produce the same kind of view.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

import cn.meltania.gyy.pv.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class MarkerInfoWindowAdapter implements AMap.InfoWindowAdapter {
	final LocateHistoryActivity activity;

	MarkerInfoWindowAdapter(LocateHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getInfoContents(Marker marker) {
		View view = activity.getLayoutInflater().inflate(R.layout.layout_map_window, null);
        activity.showMarkerInfo(marker, view);
		return view;
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		View view = activity.getLayoutInflater().inflate(R.layout.layout_map_window, null);
        activity.showMarkerInfo(marker, view);
		return view;
	}

}
