/*
 * Receives CSS API results for the steps page and only logs them, at error level, tagged with the
 * callback name and the operation. The fragment passed in is kept in owner.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import com.zendatro.API.CSSResult;
import com.zendatro.API.HttpAsyncCallBack;

import cn.meltania.gyy.pv.util.Logger;

import java.util.Arrays;

/**
 * 计步页CSS接口请求结果的回调, 只记录日志.
 */
class HttpLogCallback implements HttpAsyncCallBack {
    final StepCountFragment owner;

    HttpLogCallback(StepCountFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGetResult(String op, CSSResult result) {
        // The status and response are joined with a space; the response goes through string
        // conversion.
        Logger.error("onGetResult " + op, result.getStatus() + " " + result.getResp());
    }

    @Override
    public void onGetSyncFromResult(String op, CSSResult result) {
        // The sync-from response is cast to byte[] and printed with Arrays.toString; this is the
        // only callback that expects bytes.
        Logger.error("onGetSyncFromResult " + op, result.getStatus() + " " + Arrays.toString((byte[]) result.getResp()));
    }

    @Override
    public void onGetSyncToResult(String op, CSSResult result) {
        Logger.error("onGetSyncToResult " + op, result.getStatus() + " " + result.getResp());
    }
}
