package cn.meltania.gyy.pv.control.watch;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.Logger;

import com.zendatro.API.CSSResult;
import com.zendatro.csslibrary.CssHttpUtils;

/**
 * Fetches the selected day's GPS history off the main thread and posts the response JSON as
 * handler code 2. A status other than 200 only closes the spinner.
 */
class GpsHistoryTask implements Runnable{

    final LocateHistoryActivity activity;

    GpsHistoryTask(final LocateHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String[] range = activity.buildDayRange(activity.selectedDate);
        CSSResult cssResult = CssHttpUtils.getInstance(activity.getBaseContext())
                .getGPSHistory(activity.deviceId, range[0], range[1], true);

        // The range is the selected day from 00:00:00 to 23:59:59.
        Logger.debug("LocateHisActivity", cssResult.getStatus() + " = " + (String) cssResult.getResp());

        if (((Integer) cssResult.getStatus()).intValue() == 200) {
             activity.historyHandler.sendMessage(activity.
                     historyHandler.obtainMessage(2, cssResult.getResp()));
        } else {
            DialogUtils.dismissProgress();
        }
    }
}
