package com.zendatro.oauth;

import java.util.HashMap;

/**
 * A request to be signed: its method, its URL and the OAuth parameters added to it.
 */
public class OAuthRequest {
	private final String method;
	private final String url;
	private final HashMap<String, String> oauthParameters = new HashMap<String, String>();

	public OAuthRequest(String method, String url) {
		this.method = method;
		this.url = url;
	}

	public void addOAuthParameter(String key, String value) {
		oauthParameters.put(key, value);
	}
}
