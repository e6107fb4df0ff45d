/*
 * Listens for taps on a map marker's info window for a LocateFragment2, and its handler takes no
 * action.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class InfoWindowClickListener implements AMap.OnInfoWindowClickListener {

	final LocateFragment2 fragment;

	InfoWindowClickListener(LocateFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}
}
