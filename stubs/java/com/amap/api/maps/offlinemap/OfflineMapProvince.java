// Stand-in for the AMap offline map manager (a map service, not rebuilt): a small fixed list of map packages.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince {
    private String provinceName;
    private final ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();
    long size;
    int completeCode;
    int state;
    String url;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public ArrayList<OfflineMapCity> getCityList() {
        return cityList;
    }

    public long getSize() {
        return size;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }
}
