/*
 * Carries results from worker threads to the activity on the thread that built this handler, since
 * a Handler created without a Looper binds to that thread's Looper. The value of what picks the
 * action: 0 centres the map on a JSONObject's latitude and longitude, 1 stores a yyyy-MM-dd day
 * and reloads, 2 renders fetched JSON, 3 calls hideLoading, and 4 refreshes the list adapter.
 * Other codes are ignored.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.util.JsonHelper;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

class HistoryHandler extends Handler {
    final LocateHistoryActivity activity;

    HistoryHandler(final LocateHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                JSONObject response = (JSONObject) msg.obj;
                Double latitude = Double.valueOf(JsonHelper.getString(response, "latitude"));
                Double longitude = Double.valueOf(JsonHelper.getString(response, "longitude"));
                LatLng curLatLng = new LatLng(latitude.doubleValue(), longitude.doubleValue());
                activity.moveCamera(curLatLng);
                break;
            case 1:
                activity.selectedDate = (String) msg.obj;
                activity.requestHistory();
                break;
            case 2:
                // GpsHistoryTask sends this only after a 200 status.
                String json = (String) msg.obj;
                activity.showHistory(json);
                break;
            case 3:
                activity.hideLoading();
                break;
            case 4:
                activity.historyAdapter.notifyDataSetChanged();
                break;
        }
    }
}
