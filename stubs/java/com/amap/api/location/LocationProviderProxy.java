// Stand-in for the AMap location SDK (the device's positioning, not rebuilt): no fix arrives by itself.
package com.amap.api.location;

public class LocationProviderProxy {
    public static final String AMapNetwork = "lbs";
}
