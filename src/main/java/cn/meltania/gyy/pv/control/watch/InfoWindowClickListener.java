/*
 * When the user taps a marker's info window, this listener makes the marker's position the
 * activity's center. It then sends dataHandler message 0 with a JSON object holding longitude,
 * latitude and addr.
 */
package cn.meltania.gyy.pv.control.watch;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONObject;

class InfoWindowClickListener implements AMap.OnInfoWindowClickListener {
    final SetOrModSafeZoneActivity activity;

    InfoWindowClickListener(final SetOrModSafeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(final Marker marker) {
        final JSONObject obj = new JSONObject();
        // center is set before the message is sent, so the handler already sees the new point.
        this.activity.center = marker.getPosition();
        JsonHelper.putValue(obj, "longitude",
                Double.valueOf(marker.getPosition().longitude));
        JsonHelper.putValue(obj, "latitude",
                Double.valueOf(marker.getPosition().latitude));
        // addr joins snippet then title with no separator, so snippet "Road 1" and title "Park"
        // give "Road 1Park".
        JsonHelper.putValue(obj, "addr", marker.getSnippet() + marker.getTitle());
        this.activity.dataHandler.sendMessage(this.activity.dataHandler
                .obtainMessage(0, obj));
    }
}
