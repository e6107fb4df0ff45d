/*
 * Logs each asynchronous CSS API result for the task fragment through Logger.error with its tag
 * and status; none of the three callbacks updates the fragment.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import cn.meltania.gyy.pv.util.Logger;

import com.zendatro.API.CSSResult;
import com.zendatro.API.HttpAsyncCallBack;

import java.util.Arrays;

class SafeTaskHttpCallback implements HttpAsyncCallBack {
    final SafeTaskFragment fragment;

    SafeTaskHttpCallback(SafeTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetResult(String tag, CSSResult result) {

        Logger.error("onGetResult " + tag, result.getStatus() + " " + (String) result.getResp());
    }

    @Override
    public void onGetSyncFromResult(String tag, CSSResult result) {

        // Here the response is treated as bytes and printed element by element, unlike the String
        // cast in onGetResult.
        Logger.error("onGetSyncFromResult " + tag, result.getStatus() + " " + Arrays.toString((byte[]) result.getResp()));
    }

    @Override
    public void onGetSyncToResult(String tag, CSSResult result) {

        Logger.error("onGetSyncToResult " + tag, result.getStatus() + " " + result.getResp());
    }
}
