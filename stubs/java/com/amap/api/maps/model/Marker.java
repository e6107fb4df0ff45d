// Stand-in for the AMap map SDK (a map renderer, not rebuilt): plain objects, no drawing.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

/** A marker on the map; showing its info window asks the map's adapter for the window's view. */
public class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private LatLng position;
    private View infoWindow;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.position = options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void showInfoWindow() {
        infoWindow = map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void remove() {
        infoWindow = null;
        map.remove(this);
    }
}
