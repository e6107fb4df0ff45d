/*
 * Receives taps on the map for a LocateFragment2; onMapClick has an empty body, so taps on the map
 * do nothing.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapClickListener implements AMap.OnMapClickListener {

	final LocateFragment2 fragment;

	MapClickListener(LocateFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMapClick(LatLng latlng) {
	}
}
