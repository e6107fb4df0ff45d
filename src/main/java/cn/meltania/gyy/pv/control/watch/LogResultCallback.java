/*
 * Logs each of the three async HTTP results at error level, tagged with the callback name and the
 * device id. The sync-from body is cast to a byte array and printed element by element. The other
 * two bodies are printed as text, and nothing else is done with any result.
 */
package cn.meltania.gyy.pv.control.watch;

import android.util.Log;

import com.zendatro.API.CSSResult;
import com.zendatro.API.HttpAsyncCallBack;

import java.util.Arrays;

class LogResultCallback implements HttpAsyncCallBack {
	final BindWatchActivity activity;

	LogResultCallback(BindWatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetSyncToResult(String device_id, CSSResult result) {
		Log.e("onGetSyncToResult " + device_id,
				result.getStatus() + " " + result.getResp());
	}
	
	@Override
	public void onGetSyncFromResult(String device_id, CSSResult result) {
		Log.e("onGetSyncFromResult " + device_id,
				result.getStatus() + " " + Arrays.toString((byte[])result.getResp()));
	}
	
	@Override
	public void onGetResult(String device_id, CSSResult result) {
		Log.e("onGetResult " + device_id,
				result.getStatus() + " " + (String)result.getResp());
	}
}
