// Stand-in for the AMap location SDK (the device's positioning, not rebuilt): no fix arrives by itself.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
