/*
 * Reads one day's rank data for owner.watchDeviceId and posts it as two messages on owner.handler,
 * the steps String and the percent String.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.zendatro.API.CSSResult;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;

import org.json.JSONObject;

/**
 * 获取某天的步数 (消息2, 数字动画) 和打败全国小伙伴的百分比 (消息1).
 */
class StepInfoTask implements Runnable {
    final StepCountFragment owner;
    private final String date;

    StepInfoTask(StepCountFragment fragment, String date) {
        owner = fragment;
        this.date = date;
    }

    @Override
    public void run() {
        CSSResult result = owner.cssHttp.getStepRank(owner.watchDeviceId, date);
        Logger.debug("countstep rank", result.getStatus() + " - " + result.getResp());
        if ((Integer) result.getStatus() == 200) {
            JSONObject data = JsonHelper.parseJsonObjectOrDefault((String) result.getResp(), new JSONObject());
            // Both messages go to the same handler in this order, so the step count is handled
            // before the percentage.
            owner.handler.sendMessage(owner.handler.obtainMessage(2, JsonHelper.getString(data, "steps")));
            owner.handler.sendMessage(owner.handler.obtainMessage(1, JsonHelper.getString(data, "percent")));
        } else {
            // A failed request posts nothing, so the progress dialog is closed here instead.
            DialogUtils.dismissProgress();
        }
    }
}
