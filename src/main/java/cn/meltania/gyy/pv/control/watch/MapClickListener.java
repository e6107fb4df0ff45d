/*
 * A map tap makes the tapped point the activity's center, clears address, and hands the point to
 * uiHandler as message 3.
 */
package cn.meltania.gyy.pv.control.watch;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapClickListener implements AMap.OnMapClickListener {
    final SetOrModSafeZoneActivity activity;

    MapClickListener(final SetOrModSafeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(final LatLng latlng) {
        this.activity.center = latlng;
        this.activity.address = "";
        this.activity.uiHandler.sendMessage(this.activity.uiHandler
                .obtainMessage(3, latlng));
    }
}
