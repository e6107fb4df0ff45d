/*
 * Receives the results of asynchronous CSS calls registered by SafeAreaActivity and only logs each
 * status and response, passing nothing back to the activity.
 */
package cn.meltania.gyy.pv.control.watch;

import android.util.Log;

import com.zendatro.API.CSSResult;
import com.zendatro.API.HttpAsyncCallBack;

import java.util.Arrays;

class CssResultCallback implements HttpAsyncCallBack {
	final SafeAreaActivity activity;

	CssResultCallback(SafeAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetResult(String syncid, CSSResult result) {
		// The response is cast to String here, so a response of another type would throw
		// ClassCastException.
		Log.e("onGetResult " + syncid, result.getStatus() + " "
				+ (String) result.getResp());
	}

	@Override
	public void onGetSyncToResult(String syncid, CSSResult result) {
		Log.e("onGetSyncToResult " + syncid, result.getStatus() + " "
				+ result.getResp());
	}

	@Override
	public void onGetSyncFromResult(String syncid, CSSResult result) {
		// Sync-from results are expected as a byte array, which Arrays.toString prints element by
		// element.
		Log.e("onGetSyncFromResult " + syncid, result.getStatus() + " "
				+ Arrays.toString((byte[]) result.getResp()));
	}
}
