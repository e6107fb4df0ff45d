package com.zendatro.oauth;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request the OAuth 1.0 way: HMAC-SHA1 over METHOD&url&sorted-parameters, keyed with
 * the API key and secret.
 */
public class OAuthUtil {

	public static String getSignature(String baseUrl, Map params, String method,
			String apiKey, String apiSecret) {
		Map<Object, Object> signed = new HashMap<Object, Object>();
		if (params != null) {
			signed.putAll(params);
			signed.remove("_sign");
			signed.remove("_tk");
		}
		String base = method.toUpperCase() + "&" + MiscUtil.encodeURL(baseUrl) + "&"
				+ MiscUtil.encodeURL(MiscUtil.joinString(signed, true));
		String key = MiscUtil.encodeURL(apiKey) + "&" + MiscUtil.encodeURL(apiSecret);
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			return MiscUtil.encodeBase64(mac.doFinal(base.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
