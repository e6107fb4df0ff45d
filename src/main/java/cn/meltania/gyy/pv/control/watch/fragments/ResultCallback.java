/*
 * Receives asynchronous CSS API results once initCssApi registers it. Each callback writes the
 * status and response to the error log and changes no state.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.zendatro.API.CSSResult;
import com.zendatro.API.HttpAsyncCallBack;

import cn.meltania.gyy.pv.util.Logger;

import java.util.Arrays;

/**
 * CSS接口请求结果的回调, 只记录日志.
 */
class ResultCallback implements HttpAsyncCallBack {
    final SessionFragment owner;

    ResultCallback(SessionFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGetResult(String mdn, CSSResult result) {
        Logger.error("onGetResult " + mdn, result.getStatus() + " " + (String) result.getResp());

    }

    @Override
    public void onGetSyncFromResult(String mdn, CSSResult result) {
        // Here the response is cast to a byte array and printed element by element with
        // Arrays.toString; the other two print it as a string.
        Logger.error("onGetSyncFromResult " + mdn, result.getStatus() + " " + Arrays.toString((byte[]) result.getResp()));

    }

    @Override
    public void onGetSyncToResult(String mdn, CSSResult result) {
        Logger.error("onGetSyncToResult " + mdn, result.getStatus() + " " + result.getResp());

    }
}
