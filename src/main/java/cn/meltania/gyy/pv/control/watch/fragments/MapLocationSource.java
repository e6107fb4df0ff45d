/*
 * Starts and stops location updates for a LocateFragment2 by managing its shared locationManager
 * field, with fixes delivered to fragment.locateCallback.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;

class MapLocationSource implements LocationSource {

	final LocateFragment2 fragment;

	MapLocationSource(LocateFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The null check keeps a repeated activate from registering twice. Updates use the lbs
		// provider with at least 2000 ms and 10 m between them.
		if (fragment.locationManager == null) {
			fragment.locationManager = LocationManagerProxy
					.getInstance(fragment.getActivity());
			fragment.locationManager.requestLocationUpdates(
					"lbs", 2000L, 10F, fragment.locateCallback);
		}
	}

	@Override
	public void deactivate() {
		if (fragment.locationManager != null) {
			fragment.locationManager.removeUpdates(fragment.locateCallback);
			fragment.locationManager.destory();
		}
		fragment.locationManager = null;
	}
}
