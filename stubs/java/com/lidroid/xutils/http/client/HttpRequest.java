// Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}

	private HttpRequest() {
	}
}
