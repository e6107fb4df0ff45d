/*
 * Loads the device's award task on a worker thread, posts its text to the fragment's handler and
 * chains into the star-total fetch, which ends the progress dialog.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.StringUtils;

import com.zendatro.API.CSSResult;

import org.json.JSONObject;

class FetchTasksRunnable implements Runnable {
    final SafeTaskFragment fragment;

    FetchTasksRunnable(SafeTaskFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        CSSResult result = fragment.cssHttpUtils.getAwardTarget(fragment.deviceId, "");

        Logger.debug("task getTasks taskRet", result.getStatus() + " - " + new String((byte[]) result.getResp()));

        int status = (Integer) result.getStatus();

        if (status == 200) {

            // The body is decoded from bytes with the platform default charset before it is
            // parsed.
            JSONObject obj = JsonHelper.parseJsonObjectOrDefault(new String((byte[]) result.getResp()), new JSONObject());
            String tasks = JsonHelper.getString(obj, "tar");

            if (!StringUtils.isEmpty(tasks)) {

                fragment.handler.sendMessage(fragment.handler.obtainMessage(2, tasks));

                // The progress dialog stays up on this path; FetchTotalStarRunnable dismisses it
                // once the totals return.
                fragment.fetchTotalStar();
            } else {
                DialogUtils.dismissProgress();
            }
        } else {
            DialogUtils.dismissProgress();
        }

    }
}
