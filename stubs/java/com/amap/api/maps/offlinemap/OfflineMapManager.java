// Stand-in for the AMap offline map manager (a map service, not rebuilt): a small fixed list of map packages.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Offers the packages of the table below; a download asked for reports its progress to the
 * listener on the main thread (status 0 loading with percent, 1 unzipping, 4 done) and is then
 * kept as downloaded (state 4) by this manager. Provinces of several cities come first.
 */
public class OfflineMapManager {
    /** Province, then its cities, each as name and size in KB; a one-city province lists itself. */
    private static final String[][] PACKAGES = {
            { "四川省", "成都市", "28410", "绵阳市", "9630", "乐山市", "7120" },
            { "广东省", "广州市", "31250", "深圳市", "26880" },
            { "北京市", "北京市", "35120" },
            { "天津市", "天津市", "18760" },
            { "上海市", "上海市", "33040" },
            { "重庆市", "重庆市", "24510" },
            { "全国概要图", "全国概要图", "6350" },
            { "香港特别行政区", "香港特别行政区", "4280" },
            { "澳门特别行政区", "澳门特别行政区", "1130" },
    };

    private final OfflineMapDownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // package name -> state: 0 loading, 4 downloaded
    private final Map<String, Integer> states = new HashMap<String, Integer>();

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);
    }

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        ArrayList<OfflineMapProvince> list = new ArrayList<OfflineMapProvince>();
        for (String[] p : PACKAGES) {
            OfflineMapProvince province = new OfflineMapProvince();
            province.setProvinceName(p[0]);
            province.url = "amap://offline/" + p[0];
            for (int i = 1; i + 1 < p.length; i += 2) {
                OfflineMapCity city = city(p[i], Long.parseLong(p[i + 1]) * 1024);
                province.getCityList().add(city);
                province.size += city.getSize();
            }
            province.state = state(p[0]);
            province.completeCode = province.state == 4 ? 100 : 0;
            list.add(province);
        }
        return list;
    }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
        for (Map.Entry<String, Integer> e : states.entrySet()) {
            if (e.getValue() != 4) {
                list.add(city(e.getKey(), 0));
            }
        }
        return list;
    }

    public boolean downloadByProvinceName(String name) throws AMapException {
        for (String[] p : PACKAGES) {
            if (p[0].equals(name)) {
                return download(name);
            }
        }
        throw new AMapException("无效的参数");
    }

    public boolean downloadByCityName(String name) throws AMapException {
        for (String[] p : PACKAGES) {
            for (int i = 1; i < p.length; i += 2) {
                if (p[i].equals(name)) {
                    return download(name);
                }
            }
        }
        throw new AMapException("无效的参数");
    }

    private boolean download(final String name) {
        if (states.containsKey(name)) {
            return false;
        }
        states.put(name, 0);
        final int[][] steps = { { 0, 0 }, { 0, 50 }, { 0, 100 }, { 1, 100 }, { 4, 100 } };
        for (int i = 0; i < steps.length; i++) {
            final int[] step = steps[i];
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (step[0] == 4) {
                        states.put(name, 4);
                    }
                    listener.onDownload(step[0], step[1], name);
                }
            }, 20L * i);
        }
        return true;
    }

    /** Stops the downloads under way; they report nothing more. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private int state(String name) {
        Integer s = states.get(name);
        return s == null ? 0 : s;
    }

    private OfflineMapCity city(String name, long size) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(name);
        city.setSize(size);
        city.setState(state(name));
        city.setCompleteCode(state(name) == 4 ? 100 : 0);
        city.setUrl("amap://offline/" + name);
        return city;
    }
}
