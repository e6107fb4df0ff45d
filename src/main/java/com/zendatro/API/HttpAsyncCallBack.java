/*
 * Receives async results: generic requests, sync-to runs and sync-from runs.
 */
package com.zendatro.API;

public interface HttpAsyncCallBack {
	void onGetResult(String op, CSSResult result);
	void onGetSyncToResult(String op, CSSResult result);
	void onGetSyncFromResult(String op, CSSResult result);
}
