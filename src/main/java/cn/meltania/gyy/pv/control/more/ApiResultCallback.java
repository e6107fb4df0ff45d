/*
 * Logs each asynchronous CSS API result at error level with its tag and status, without changing
 * activity state. Each callback reads the response differently: the plain result is cast to
 * String, the sync-from result is cast to a byte array and printed element by element, and the
 * sync-to result is appended as an object.
 */
package cn.meltania.gyy.pv.control.more;

import cn.meltania.gyy.pv.util.Logger;

import com.zendatro.API.CSSResult;
import com.zendatro.API.HttpAsyncCallBack;

import java.util.Arrays;

class ApiResultCallback implements HttpAsyncCallBack {
    final MoreActivity activity;

    ApiResultCallback(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String tag, CSSResult result) {
        Logger.error("onGetResult " + tag, result.getStatus() + " "
                + (String) result.getResp());
    }

    @Override
    public void onGetSyncFromResult(String tag, CSSResult result) {
        Logger.error("onGetSyncFromResult " + tag, result.getStatus() + " "
                + Arrays.toString((byte[]) result.getResp()));
    }

    @Override
    public void onGetSyncToResult(String tag, CSSResult result) {
        Logger.error("onGetSyncToResult " + tag, result.getStatus() + " "
                + result.getResp());
    }
}
