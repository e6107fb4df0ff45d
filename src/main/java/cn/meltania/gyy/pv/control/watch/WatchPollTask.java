/*
 * Timer task that checks whether a watch has appeared in the CSS device list for
 * BindWatchActivity. When retryCount has reached zero, a run gives up: it sends message -1 with a
 * hint and cancels the timer. Otherwise it fetches the list, and if an entry's id matches deviceId
 * ignoring case it sets binding, sends message 0 and cancels the timer. retryCount drops by one on
 * each fetching run, so the number of fetches equals its starting value.
 */
package cn.meltania.gyy.pv.control.watch;

import android.util.Log;

import com.zendatro.API.CSSResult;
import com.zendatro.csslibrary.CssHttpUtils;

import cn.meltania.gyy.pv.util.JsonHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时检测手表是否正常运行
 */
class WatchPollTask extends TimerTask {
    final BindWatchActivity activity;

    private final Timer timer;

    WatchPollTask(final BindWatchActivity activity, final Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        // The count is checked before fetching, so with retryCount 3 the task fetches three times
        // and the fourth run reports the timeout.
        if (this.activity.retryCount == 0) {
            // 等待超时
            this.activity.bindHandler.sendMessage(this.activity.bindHandler
                    .obtainMessage(-1, "请检查手表是否正常运行"));
            // This stops further runs; this branch does not decrement retryCount.
            this.timer.cancel();
        } else {
            CSSResult res = CssHttpUtils.getInstance(this.activity
                    .getBaseContext()).deviceList(true);

            // A non-200 status skips the search, and the attempt still uses up one retry.
            if ((Integer) res.getStatus() == 200) {
                JSONArray array = null;
                try {
                    array = new JSONArray((String) res.getResp());
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                Log.d("more1", "result.getResp():::" + (String) res.getResp());

                if ((array != null) && (array.length() > 0)) {
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject object = JsonHelper
                                .getJsonObjectAt(array, i);
                        final String id = JsonHelper.getString(object, "id");
                        // deviceId is used without an empty check, so it must be set before the
                        // timer starts.
                        if (this.activity.deviceId.equalsIgnoreCase(id)) {
                            this.activity.binding = true;
                            break;
                        }
                    }
                }
            }

            if (this.activity.binding) {
                this.activity.bindHandler.sendEmptyMessage(0); // 提示通过
                // Cancelling stops later runs, but this run still decrements retryCount below.
                timer.cancel(); // 终止定时器
            }
            this.activity.retryCount--; // 自减
        }
    }
}
