// Stand-in for the AMap location SDK (the device's positioning, not rebuilt): no fix arrives by itself.
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps who asked for updates; with no positioning device here, no fix is ever delivered. */
public class LocationManagerProxy {
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        listeners.add(listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destory() {
        listeners.clear();
    }
}
