// Stand-in for the AMap location SDK (the device's positioning, not rebuilt): no fix arrives by itself.
package com.amap.api.location;

import android.location.Location;

/** A position fix with the city it lies in. */
public class AMapLocation extends Location {
    private final String city;

    public AMapLocation(String provider, String city) {
        super(provider);
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
