/*
 * Map-loaded callback for a LocateFragment2 whose handler has an empty body, so completion of map
 * loading triggers nothing.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.amap.api.maps.AMap;

class MapLoadedListener implements AMap.OnMapLoadedListener {

	final LocateFragment2 fragment;

	MapLoadedListener(LocateFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMapLoaded() {
	}
}
