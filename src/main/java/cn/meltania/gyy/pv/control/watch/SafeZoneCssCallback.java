/*
 * Async callback that initCssApi registers with the CSS HTTP client. Each of its three hooks only
 * logs the tag, status and response, and none of them changes activity state.
 */
package cn.meltania.gyy.pv.control.watch;

import com.zendatro.API.CSSResult;
import com.zendatro.API.HttpAsyncCallBack;

import java.util.Arrays;

import cn.meltania.gyy.pv.util.Logger;

class SafeZoneCssCallback implements HttpAsyncCallBack {
	final SetOrModSafeZoneActivity activity;
	SafeZoneCssCallback(SetOrModSafeZoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGetResult(String tag, CSSResult result) {
		Logger.error("onGetResult " + tag, "" + result.getStatus() + " "
				+ (String) result.getResp());
	}

	@Override
	public void onGetSyncFromResult(String tag, CSSResult result) {
		// This hook casts the response to a byte array and prints it element by element; the other
		// two treat it as a string or as any object.
		Logger.error("onGetSyncFromResult " + tag, "" + result.getStatus() + " "
				+ Arrays.toString((byte[]) result.getResp()));
	}

	@Override
	public void onGetSyncToResult(String tag, CSSResult result) {
		Logger.error("onGetSyncToResult " + tag, "" + result.getStatus() + " "
				+ result.getResp());
	}
}
