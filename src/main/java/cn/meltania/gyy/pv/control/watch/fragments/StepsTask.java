/*
 * Reads step counts for several days for owner.watchDeviceId and hands a non-empty result to the
 * chart as message 3 on owner.handler.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.zendatro.API.CSSResult;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import org.json.JSONObject;

/**
 * 获取多天的步数, 结果 {"yyyy-MM-dd": 步数} 交给图表 (消息3).
 */
class StepsTask implements Runnable {
    final StepCountFragment owner;
    private final String days;

    StepsTask(StepCountFragment fragment, String days) {
        owner = fragment;
        this.days = days;
    }

    @Override
    public void run() {
        CSSResult result = owner.cssHttp.getSteps(owner.watchDeviceId, days);
        Logger.debug("countstep steps", result.getStatus() + " - " + result.getResp());
        if ((Integer) result.getStatus() == 200) {
            JSONObject data = JsonHelper.parseJsonObjectOrDefault((String) result.getResp(), new JSONObject());
            // An empty object, whether empty from the server or from an unparsable body, is
            // treated like a failure.
            if (data.length() > 0) {
                owner.handler.sendMessage(owner.handler.obtainMessage(3, data));
                return;
            }
        }
        // Reached on any non-200 status or empty result; no message follows, so the dialog closes
        // here.
        DialogUtils.dismissProgress();
    }
}
