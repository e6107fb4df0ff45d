/*
 * Fetches dictionary entries for one type id from a fixed remote endpoint with a GET request. The
 * token goes in a header, and the response goes to the caller's callback.
 */
package cn.meltania.gyy.pv.dict;

import android.net.Uri;

import cn.meltania.gyy.pv.api.http.HttpLoader;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class DictRemoteClient implements HttpLoader {

	@Override
	public void load(String typeId, String token, RequestCallBack callback){
		RequestParams reParams = new RequestParams();
		reParams.addHeader("token", token);
		StringBuilder urlBuf = new StringBuilder("http://admin.service-host.example/ws/json/dict/findDict");
		// Uri.encode escapes the id so that characters such as & or spaces cannot break the query
		// string.
		urlBuf.append("?typeId=").append(Uri.encode(typeId));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, urlBuf.toString(), reParams, callback);
	}
}
