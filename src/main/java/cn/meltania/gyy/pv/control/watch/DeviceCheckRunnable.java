/*
 * Runs on a worker thread to fetch the CSS device list and find the entry whose id matches the
 * activity's deviceId. On status 200 it parses the body as a JSON array and copies the match's "p"
 * field into bindFlag. On any other status it schedules a fresh poll two seconds later. A 200
 * reply with no match, or with a body that is not a JSON array, ends polling without a retry.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Handler;
import android.os.Looper;

import com.zendatro.API.CSSResult;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceCheckRunnable implements Runnable {
    final BindFacilityActivity activity;

    DeviceCheckRunnable(final BindFacilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The result is returned directly to this thread, which is why the poll runs off the main
        // thread.
        final CSSResult result = this.activity.cssClient.deviceList(true);

        if ((Integer) result.getStatus() == 200) {
            JSONArray array = null;
            try {
                // A parse failure leaves array null, which skips the search below.
                array = new JSONArray((String) result.getResp());
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            Logger.debug("more", "result.getResp():::" + (String) result.getResp());

            if ((array != null) && (array.length() > 0)) {
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = JsonHelper.getJsonObjectAt(array, i);
                    final String id = JsonHelper.getString(object, "id");
                    // An empty deviceId never matches, and ids compare ignoring case, so "AB12"
                    // matches "ab12". The loop stops at the first match.
                    if (!StringUtils.isEmpty(this.activity.deviceId)
                            && this.activity.deviceId.equalsIgnoreCase(id)) {
                        // Written on this worker thread and read later by UnbindRunnable on
                        // another thread.
                        this.activity.bindFlag = JsonHelper.getString(object, "p");
                        break;
                    }
                }
            }
        } else {
            // try again after 2 seconds
            new Handler(Looper.getMainLooper()).postDelayed(new DeviceCheckRetryRunnable(this), 2000L);
        }
    }
}
