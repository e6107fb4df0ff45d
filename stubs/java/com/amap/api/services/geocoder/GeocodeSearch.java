// Stand-in for the AMap search SDK (a map service, not rebuilt): answers only from its arguments.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/** Reverse geocoding without an address database: the address is the point's coordinates. */
public class GeocodeSearch {
    public static final String GPS = "gps";

    public GeocodeSearch(Context context) {
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        LatLonPoint p = query.getPoint();
        if (p == null) {
            throw new AMapException("无效的参数");
        }
        return new RegeocodeAddress(String.format(Locale.US, "%.6f, %.6f", p.getLatitude(), p.getLongitude()));
    }
}
