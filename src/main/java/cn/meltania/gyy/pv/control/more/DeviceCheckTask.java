/*
 * Fetches the device list and records the result in MoreActivity's static flags. When any returned
 * device id equals watchDeviceId, ignoring case, it sets watchBound; once a status-200 reply has
 * been handled, it sets watchBindChecked. A non-200 status instead posts a DeviceCheckRetry on
 * loginHandler two seconds later.
 */
package cn.meltania.gyy.pv.control.more;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.StringUtils;

import com.zendatro.API.CSSResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceCheckTask implements Runnable {
    final MoreActivity activity;

    DeviceCheckTask(final MoreActivity parent) {
        this.activity = parent;
    }

    @Override
    public void run() {
        CSSResult deviceResult = activity.cssHttpUtils.deviceList(true);
        if (((Integer) deviceResult.getStatus()).intValue() != 200) { // 请求失败，2秒后重新检测
            // On failure watchBindChecked stays false until a retry succeeds.
            activity.loginHandler.postDelayed(new DeviceCheckRetry(this), 2000);
            return;
        }
        // A body that is not a JSON array leaves devices null, so the loop is skipped and the
        // check still counts as done with watchBound unchanged.
        JSONArray devices = null;
        try {
            devices = new JSONArray((String) deviceResult.getResp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("more", "result.getResp():::" + (String) deviceResult.getResp());
        if (devices != null && devices.length() > 0) {
            for (int i = 0; i < devices.length(); i++) {
                JSONObject obj = JsonHelper.getJsonObjectAt(devices, i);
                String deviceId = JsonHelper.getString(obj, "id");
                // An empty watchDeviceId never matches, and watchBound is only ever set to true
                // here, never reset.
                if (!StringUtils.isEmpty(MoreActivity.watchDeviceId)
                        && MoreActivity.watchDeviceId.equalsIgnoreCase(deviceId)) { // 手表已绑定
                    MoreActivity.watchBound = true;
                    break;
                }
            }
        }
        MoreActivity.watchBindChecked = true;
    }
}
