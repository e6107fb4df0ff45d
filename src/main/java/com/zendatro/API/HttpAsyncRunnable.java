/*
 * Carries one request to the worker thread. setParams must be called before the task is queued.
 * run then sends the request through the api's runEngine and passes status and body to the
 * registered callback under the op name.
 */
package com.zendatro.API;

import android.util.Log;

import java.util.HashMap;

class HttpAsyncRunnable implements Runnable {
	
	final private CSSApi cssApi;
	String op, verb, path;
	HashMap queryParam;

	HttpAsyncRunnable(CSSApi api)
	{
		super();
		this.cssApi = api;
	}
	
	@Override
	public void run() {
		String[] response = cssApi.runEngine(verb, path, queryParam);
		CSSResult cssResult = new CSSResult();
		Log.e("", response[0]+" ");
		cssResult.set(Integer.valueOf(response[0]), response[1]);
		cssApi.asyncInterface.onGetResult(op, cssResult);
	}

	public void setParams(String op, String verb, String path, HashMap queryParam) {
		this.op = op;
		this.verb = verb;
		this.path = path;
		this.queryParam = queryParam;
	}
}
