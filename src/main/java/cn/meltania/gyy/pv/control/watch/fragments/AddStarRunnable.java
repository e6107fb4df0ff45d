/*
 * Adds one star to the device's bonus off the UI thread, then either ends the task through the
 * handler or refetches the totals so the screen redraws.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.Logger;

import com.zendatro.API.CSSResult;

class AddStarRunnable implements Runnable {
    final SafeTaskFragment fragment;

    AddStarRunnable(SafeTaskFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        final CSSResult result = fragment.cssHttpUtils.addBonus(fragment.deviceId, 1);

        Logger.debug("task add star", result.getStatus() + " - " + (String) result.getResp());

        int status = (Integer) result.getStatus();
        if (status == 200) {

            // curStar is not raised here: with topStar 5 and curStar 4 this star finishes the
            // task, while curStar 2 triggers a refetch.
            if (fragment.topStar == fragment.curStar + 1) { // 加上这颗星后达到目标，任务完成

                fragment.handler.sendEmptyMessage(6);

            } else {
                fragment.fetchTotalStar();
            }
        } else {
            DialogUtils.dismissProgress();
        }
    }
}
