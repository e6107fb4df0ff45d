/*
 * A single enum instance builds and sends xUtils HTTP requests. The GET variants append parameters
 * to the URL query, and the POST variants send them as body parameters. The token variants add a
 * "token" header, and the headers variants copy a caller map into request headers. Every method
 * reads params.keySet() and calls send right away, so params must be non-null and results arrive
 * only through the callback.
 */
package cn.meltania.gyy.pv.net;

import android.net.Uri;

import cn.meltania.gyy.pv.util.StringUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Map;
import java.util.Set;

public enum RequestHelper {
	
	REQUEST_OBJ;
	
	/**
	 * Returns "" when StringUtils.isEmpty reports the value empty; otherwise it returns the value
	 * unchanged.
	 */
	private String valueOrEmpty(String value){
		value = StringUtils.isEmpty(value) ? "" : value;
		return value;
	}
	
	//GET request with token.
	public void getWithToken(String url, String token, Map params, RequestCallBack callback) {

		RequestParams reParams = new RequestParams();
		String tk = valueOrEmpty(token);
		
		reParams.addHeader("token", tk);
		
		StringBuffer urlBuf = new StringBuffer(url);
		// A URL without a query gets a t=1 parameter so that each later parameter can start with
		// &; for example, /a with {id: 5} becomes /a?t=1&id=5.
		if(urlBuf.indexOf("?") < 0){
			urlBuf.append("?t=1");
		}
		Set keys = params.keySet();
		for(Object key : keys){
			Object value = params.get(key);
			// Values are cast to String, so a map value of another type throws ClassCastException
			// here; the headers variants use toString instead.
			String temp = valueOrEmpty((String)value);
			urlBuf.append("&").append(key).append("=").append(Uri.encode(temp));
		}
		HttpUtils httpUtils = new HttpUtils();
		// Responses can be served from the xUtils HTTP cache for 30000 ms, and reads time out
		// after 30000 ms.
		httpUtils.configCurrentHttpCacheExpiry(30000);
		httpUtils.configSoTimeout(30000);
		httpUtils.send(HttpMethod.GET, urlBuf.toString(), reParams, callback);
	}
	
	//GET request without token.
	public void get(String url, Map params, RequestCallBack callback) {
       
    	StringBuffer urlBuf = new StringBuffer(url);
    	if(urlBuf.indexOf("?") < 0){
			urlBuf.append("?t=1");
		}
    	Set keys = params.keySet();
    	for(Object key : keys){
			Object value = params.get(key);
			String temp = valueOrEmpty((String)value);
			urlBuf.append("&").append(key).append("=").append(Uri.encode(temp));
		}
    	HttpUtils httpUtils = new HttpUtils();
    	httpUtils.configSoTimeout(30000);
		// This variant sets no headers and no cache expiry, only the 30 s socket timeout.
		httpUtils.send(HttpMethod.GET, urlBuf.toString(), callback);
	}
	
	 //GET request with headers and parameters.
		public void getWithHeaders(String url, Map headers, Map params, RequestCallBack callback) {

		    	RequestParams reParams = new RequestParams();
		    	
		    	// A null or empty headers map adds no headers; each header key and value is cast
		    	// to String.
		    	if(headers != null && headers.size() > 0){
		    		Set headerKeys = headers.entrySet();
			    	for(Object hkey : headerKeys){
			    		Map.Entry entey = (Map.Entry)hkey;
			    		reParams.addHeader((String)entey.getKey(), (String)entey.getValue());
					}
		    	}
		    	
		    	StringBuffer urlBuf = new StringBuffer(url);
		    	if(urlBuf.indexOf("?") < 0){
					urlBuf.append("?t=1");
				}
		    	Set keys = params.keySet();
		    	for(Object key : keys){
					String temp = "";
					// A null value becomes an empty string instead of throwing.
					if(params.get(key) != null){
						temp = valueOrEmpty(params.get(key).toString());
					}
					// Values are appended without Uri.encode, unlike get and getWithToken, so any
					// escaping is left to the caller.
					urlBuf.append("&").append(key).append("=").append(temp);
				}
		    	HttpUtils httpUtils = new HttpUtils();
		    	httpUtils.configCurrentHttpCacheExpiry(30000);
		    	httpUtils.configSoTimeout(30000);
		    	httpUtils.send(HttpMethod.GET, urlBuf.toString(), reParams, callback);
		 
		}
		
	//POST request with token.
	public void postWithToken(String url, String token, Map params, RequestCallBack callback) {

        RequestParams reParams = new RequestParams();
		
		String tk = valueOrEmpty(token);
		
		reParams.addHeader("token", tk);
		Set keys = params.keySet();
		for(Object key : keys){
			Object value = params.get(key);
			String temp = valueOrEmpty((String)value);
			// Each parameter becomes a form body field, with null or empty values sent as "".
			reParams.addBodyParameter((String)key, temp);
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configSoTimeout(30000);
		httpUtils.send(HttpMethod.POST, url, reParams, callback);
		
	}
	
	//POST request without token.
	public void post(String url, Map params, RequestCallBack callback) {

		RequestParams reParams = new RequestParams();
		Set keys = params.keySet();
		for(Object key : keys){
			Object value = params.get(key);
			String temp = valueOrEmpty((String)value);
			reParams.addBodyParameter((String)key, temp);
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configSoTimeout(30000);
		httpUtils.send(HttpMethod.POST, url, reParams, callback);
	}

	// POST request with headers and parameters.
	public void postWithHeaders(String url, Map headers, Map params, RequestCallBack callback) {

		RequestParams reParams = new RequestParams();

		if (headers != null && headers.size() > 0) {
			Set headerKeys = headers.entrySet();
			for (Object hkey : headerKeys) {
				Map.Entry entey = (Map.Entry) hkey;
				reParams.addHeader((String) entey.getKey(), (String) entey.getValue());
			}
		}

		Set keys = params.keySet();
		for (Object key : keys) {
			String temp = "";
			// A null value is sent as "", and other values are converted with toString.
			if (params.get(key) != null) {
				temp = valueOrEmpty(params.get(key).toString());
			}
			reParams.addBodyParameter((String) key, temp);
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configSoTimeout(30000);
		httpUtils.send(HttpMethod.POST, url, reParams, callback);
	}
	
}
