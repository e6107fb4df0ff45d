/*
 * Reads the target and current star counts on a worker thread, stores them in the fragment's
 * topStar and curStar, and queues handler messages that switch the layout and draw both counts.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import com.zendatro.API.CSSResult;

import org.json.JSONObject;

class FetchTotalStarRunnable implements Runnable {
    final SafeTaskFragment fragment;

    FetchTotalStarRunnable(SafeTaskFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        CSSResult result = fragment.cssHttpUtils.getBonusStat(fragment.deviceId);

        Logger.debug("task getTotalStar star", result.getStatus() + " - " + (String) result.getResp());

        int status = (Integer) result.getStatus();

        if (status == 200) {

            // Dismissed before parsing, so the dialog opened by fetchTasks or addStar closes on
            // any 200 reply, even an empty one.
            DialogUtils.dismissProgress();

            JSONObject obj = JsonHelper.parseJsonObjectOrDefault((String) result.getResp(), new JSONObject());

            if (obj.length() == 0) {
                return;
            }

            // These fields are written from this worker thread and read later by AddStarRunnable
            // to decide completion.
            fragment.topStar = Integer.valueOf(JsonHelper.getString(obj, "top"));
            // Example: top 10, cur 3 queues codes 0 (true), 3 (10) and 1 (3), handled in that
            // order; top 10, cur 10 sends only 0 (false).
            fragment.curStar = Integer.valueOf(JsonHelper.getString(obj, "cur"));

            // 比较star与target值，来判断进行哪个动作，假如当前的值较小，则允许添加颗星，否则不允许，假如当前值和目标值一样时，就是任务完成了
            if (fragment.topStar > fragment.curStar) {
                // 切换界面状态为任务未完成
                fragment.handler.sendMessage(fragment.handler.obtainMessage(0, true));
                // 显示目标的值
                fragment.handler.sendMessage(fragment.handler.obtainMessage(3, fragment.topStar));
                // 显示当前的值
                fragment.handler.sendMessage(fragment.handler.obtainMessage(1, fragment.curStar));

            } else {
                // 显示任务已经完成的状态
                fragment.handler.sendMessage(fragment.handler.obtainMessage(0, false));
            }
        } else {
            DialogUtils.dismissProgress();
        }
    }
}
