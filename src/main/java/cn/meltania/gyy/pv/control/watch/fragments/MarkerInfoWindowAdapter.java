/*
 * Supplies marker info-window views for a LocateFragment2 by inflating layout_map_window and
 * letting fragment.fillInfoWindow populate it.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.view.View;

import cn.meltania.gyy.pv.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class MarkerInfoWindowAdapter implements AMap.InfoWindowAdapter {

	final LocateFragment2 fragment;

	MarkerInfoWindowAdapter(LocateFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public View getInfoContents(Marker marker) {
		View view = fragment.getActivity().getLayoutInflater().inflate(
				R.layout.layout_map_window, null);
		fragment.fillInfoWindow(marker, view);
		return view;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = fragment.getActivity().getLayoutInflater().inflate(
				R.layout.layout_map_window, null);
		// Unlike getInfoContents, this fills from the fragment's marker field rather than the
		// marker argument.
		fragment.fillInfoWindow(fragment.marker, view);
		return view;
	}
}
