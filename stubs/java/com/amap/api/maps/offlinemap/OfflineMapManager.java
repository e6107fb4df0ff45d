// Stand-in for the AMap offline map manager (a map service, not rebuilt): no maps to download.
package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;

/** No offline map packages are offered here; a download asked for is kept as waiting. */
public class OfflineMapManager {
    private final OfflineMapDownloadListener listener;
    private final ArrayList<OfflineMapCity> downloading = new ArrayList<OfflineMapCity>();

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);
    }

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<OfflineMapProvince>();
    }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        return new ArrayList<OfflineMapCity>(downloading);
    }

    public boolean downloadByProvinceName(String name) throws AMapException {
        return queue(name);
    }

    public boolean downloadByCityName(String name) throws AMapException {
        return queue(name);
    }

    private boolean queue(String name) throws AMapException {
        if (name == null || name.length() == 0) {
            throw new AMapException("无效的参数");
        }
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(name);
        downloading.add(city);
        return true;
    }
}
