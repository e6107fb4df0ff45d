/*
 * Fetches the watch device's info on a worker thread and only logs the status and response;
 * nothing is passed back to the fragment.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.util.Log;

import com.zendatro.API.CSSResult;

class DeviceInfoRunnable implements Runnable {
    final SafeSetFragment fragment;

    DeviceInfoRunnable(SafeSetFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        CSSResult result = fragment.cssHttpUtils.getDeviceInfo(fragment.watchDeviceId);
        Log.d("device ", result.getStatus() + " - " + (String) result.getResp());

        int status = (Integer) result.getStatus();
    }
}
