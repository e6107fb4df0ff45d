/*
 * Handles marker taps without consuming them: returning false lets AMap apply its default marker
 * handling.
 */
package cn.meltania.gyy.pv.control.watch;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class MarkerClickListener2 implements AMap.OnMarkerClickListener {
    final SetOrModSafeZoneActivity activity;

    MarkerClickListener2(final SetOrModSafeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        return false;
    }
}
