/*
 * Writes each of the three async HTTP results to the app Logger at error level, tagged with the
 * callback name and the device id. The sync-from body is cast to byte[] and printed element by
 * element. The sync-to body is concatenated as is, and the plain result is cast to String.
 */
package cn.meltania.gyy.pv.control.watch;

import com.zendatro.API.CSSResult;
import com.zendatro.API.HttpAsyncCallBack;

import cn.meltania.gyy.pv.util.Logger;

import java.util.Arrays;

class ResultLogCallback implements HttpAsyncCallBack {
	final LocateHistoryActivity activity;

	ResultLogCallback(LocateHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetSyncToResult(String device_id, CSSResult result) {
		Logger.error("onGetSyncToResult " + device_id,
				result.getStatus() + " " + result.getResp());
	}
	
	@Override
	public void onGetSyncFromResult(String device_id, CSSResult result) {
		Logger.error("onGetSyncFromResult " + device_id,
				result.getStatus() + " " + Arrays.toString((byte[])result.getResp()));
	}
	
	@Override
	public void onGetResult(String device_id, CSSResult result) {
		Logger.error("onGetResult " + device_id,
				result.getStatus() + " " + (String)result.getResp());
	}

}
