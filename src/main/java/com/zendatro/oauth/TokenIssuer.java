package com.zendatro.oauth;

import android.app.Activity;
import android.content.SharedPreferences;

import com.zendatro.API.CSSHttpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issues the access token of the watch cloud. A token kept in the "token" preference is used
 * until a refresh is asked for; otherwise the token host's generator is asked with the user's
 * name and password, signed with the API key and secret. Returns {status, token or error}.
 */
public class TokenIssuer {
	private final String apiKey;
	private final String apiSecret;
	private final String username;
	private final String password;
	private final SharedPreferences preferences;

	public TokenIssuer(Activity activity, String apiKey, String apiSecret, String username,
			String password, SharedPreferences preferences) {
		this.apiKey = apiKey;
		this.apiSecret = apiSecret;
		this.username = username;
		this.password = password;
		this.preferences = preferences;
	}

	public String[] getToken(boolean refresh, String genTkUrl, String authorizeUrl,
			String accessTokenEndpoint, String loginUrl) {
		String kept = preferences.getString("token", null);
		if (!refresh && kept != null && kept.length() > 0)
			return new String[] { "200", kept };

		HashMap params = new HashMap();
		params.put("key", apiKey);
		params.put("user", username);
		params.put("pass", password);
		params.put("ts", MiscUtil.getTimestampInSeconds());
		params.put("nonce", MiscUtil.getNonce());
		params.put("_sign", OAuthUtil.getSignature(genTkUrl, params, "POST", apiKey, apiSecret));
		String[] response = CSSHttpUtil.httpPost(genTkUrl, params, null);
		if (!"200".equals(response[0]))
			return response;
		String token;
		try {
			token = new JSONObject(response[1]).getString("tk");
		} catch (JSONException e) {
			return new String[] { "401", response[1] };
		}
		preferences.edit().putString("token", token).commit();
		return new String[] { "200", token };
	}
}
