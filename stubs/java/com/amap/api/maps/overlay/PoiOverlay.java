// Stand-in for the AMap POI overlay (a map renderer, not rebuilt): markers kept as plain objects.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** One marker per search result; zoomToSpan centres the camera on the results. */
public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    public void addToMap() {
        for (PoiItem poi : pois) {
            LatLng position = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
            markers.add(map.addMarker(new MarkerOptions().position(position).title(poi.getTitle())));
        }
    }

    public void removeFromMap() {
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        if (pois.isEmpty()) {
            return;
        }
        double lat = 0, lng = 0;
        for (PoiItem poi : pois) {
            lat += poi.getLatLonPoint().getLatitude();
            lng += poi.getLatLonPoint().getLongitude();
        }
        // Unlike AMap's zoomToSpan, which zooms to bounds holding every result, this stub only
        // pans to the average of the points and keeps the zoom.
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat / pois.size(), lng / pois.size())));
    }
}
