/*
 * Receives map camera movement callbacks for a LocateFragment2; both handlers have empty bodies,
 * so moving or finishing a camera move triggers no action.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class CameraChangeListener implements AMap.OnCameraChangeListener {

	final LocateFragment2 fragment;

	CameraChangeListener(LocateFragment2 locatefragment2) {
		fragment = locatefragment2;
	}

	@Override
	public void onCameraChange(CameraPosition cameraposition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraposition) {
	}
}
