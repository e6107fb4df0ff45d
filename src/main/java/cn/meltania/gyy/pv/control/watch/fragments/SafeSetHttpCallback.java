/*
 * Logs each asynchronous CSS API result at error level with its tag and status, without touching
 * the fragment.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.util.Log;

import com.zendatro.API.CSSResult;
import com.zendatro.API.HttpAsyncCallBack;

import java.util.Arrays;

class SafeSetHttpCallback implements HttpAsyncCallBack {
    final SafeSetFragment fragment;

    SafeSetHttpCallback(SafeSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetResult(String tag, CSSResult result) {

        Log.e("onGetResult " + tag, result.getStatus() + " " + (String) result.getResp());
    }

    @Override
    public void onGetSyncFromResult(String tag, CSSResult result) {

        // Here the response is treated as a byte array and printed element by element; onGetResult
        // casts it to String, and onGetSyncToResult relies on string concatenation.
        Log.e("onGetSyncFromResult " + tag, result.getStatus() + " " + Arrays.toString((byte[]) result.getResp()));
    }

    @Override
    public void onGetSyncToResult(String tag, CSSResult result) {

        Log.e("onGetSyncToResult " + tag, result.getStatus() + " " + result.getResp());
    }
}
