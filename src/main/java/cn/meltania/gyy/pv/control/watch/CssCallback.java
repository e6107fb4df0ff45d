/*
 * Receives the CSS client's asynchronous results for BindFacilityActivity and only logs them at
 * error level, with the call's ret string in the tag. It changes no activity state.
 */
package cn.meltania.gyy.pv.control.watch;

import android.util.Log;

import com.zendatro.API.CSSResult;
import com.zendatro.API.HttpAsyncCallBack;

import java.util.Arrays;

class CssCallback implements HttpAsyncCallBack {
    final BindFacilityActivity activity;

    CssCallback(final BindFacilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(final String ret, final CSSResult result) {
        // The response is cast to String, so a response of another type would throw
        // ClassCastException.
        Log.e("onGetResult " + ret,
                result.getStatus() + " " + (String) result.getResp());
    }

    @Override
    public void onGetSyncFromResult(final String ret, final CSSResult result) {
        // The sync-from response is taken as a byte array and printed element by element with
        // Arrays.toString.
        Log.e("onGetSyncFromResult " + ret,
                result.getStatus() + " " + Arrays.toString((byte[]) result.getResp()));
    }

    @Override
    public void onGetSyncToResult(final String ret, final CSSResult result) {
        Log.e("onGetSyncToResult " + ret,
                result.getStatus() + " " + result.getResp());
    }
}
