package com.zendatro.oauth;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers of the OAuth-style signing: operation names, URL and Base64 coding, nonces and
 * timestamps, and joining query parameters.
 */
public class MiscUtil {
	private static final Pattern OPERATION = Pattern.compile("[A-Za-z0-9_]+");
	private static final Pattern NUMBER = Pattern.compile("([0-9]+)");
	private static final SecureRandom RANDOM = new SecureRandom();

	/** An operation name may hold only letters, digits and '_'. */
	public static boolean checkOperation(String operation) {
		return operation != null && OPERATION.matcher(operation).matches();
	}

	public static String decode(String value) {
		if (value == null)
			return null;
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Percent-encodes as OAuth asks: spaces as %20, '*' as %2A, '~' kept. */
	public static String encodeURL(String value) {
		if (value == null)
			return "";
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
					.replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encodeBase64(byte[] data) {
		return Base64.getEncoder().encodeToString(data == null ? new byte[0] : data);
	}

	public static byte[] decodeBase64(String data) {
		return Base64.getDecoder().decode(data == null ? "" : data.trim());
	}

	/** The first group of the pattern's first match, or null. */
	public static String extract(String text, Pattern pattern) {
		if (text == null)
			return null;
		Matcher m = pattern.matcher(text);
		return m.find() ? m.group(1) : null;
	}

	/** The first run of digits in the text, or null. */
	public static String getNumber(String text) {
		return extract(text, NUMBER);
	}

	/** A random number of eight digits. */
	public static String getNonce() {
		return String.valueOf(10000000 + 1 + RANDOM.nextInt(89999999));
	}

	public static String getTimestampInSeconds() {
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	/**
	 * Joins the map as key=value pairs with '&', sorted by key; encode percent-encodes keys and
	 * values. A null map gives null.
	 */
	public static String joinString(Map<?, ?> params, boolean encode) {
		if (params == null)
			return null;
		List<String> keys = new ArrayList<String>();
		for (Object key : params.keySet())
			keys.add(String.valueOf(key));
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			Object value = params.get(key);
			String v = value == null ? "" : String.valueOf(value);
			if (sb.length() > 0)
				sb.append('&');
			sb.append(encode ? encodeURL(key) : key).append('=').append(encode ? encodeURL(v) : v);
		}
		return sb.toString();
	}
}
