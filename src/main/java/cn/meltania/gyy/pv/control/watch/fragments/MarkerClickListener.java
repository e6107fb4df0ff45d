/*
 * Marker tap handler for a LocateFragment2 that always returns false, leaving the click unconsumed
 * so the map's default marker behavior still runs.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class MarkerClickListener implements AMap.OnMarkerClickListener {

	final LocateFragment2 fragment;

	MarkerClickListener(LocateFragment2 locatefragment2) {
		fragment = locatefragment2;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
