// Stand-in for xUtils 2's HttpUtils: real HTTP over HttpURLConnection on a worker thread, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	/**
	 * A cached pool starts a thread for every waiting request, while xUtils by default runs at
	 * most three requests at once and queues the rest.
	 */
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	private static final int CONNECT_TIMEOUT = 15000;

	private int soTimeout = 15000;

	/** xUtils caches GET replies for this long; this stand-in keeps no cache, every call reaches the server. */
	private long cacheExpiry;

	public void configCurrentHttpCacheExpiry(long expiry) {
		this.cacheExpiry = expiry;
	}

	public void configSoTimeout(int timeout) {
		this.soTimeout = timeout;
	}

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callback) {
		send(method, url, null, callback);
	}

	/**
	 * Returns nothing, so a request cannot be cancelled, while in xUtils send and download return
	 * an HttpHandler for that.
	 */
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callback) {
		WORKERS.execute(() -> {
			try {
				HttpURLConnection conn = open(method, url, params);
				if (method == HttpMethod.POST) {
					writeBody(conn, params);
				}
				int code = conn.getResponseCode();
				InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
				byte[] body = in == null ? new byte[0] : readAll(in);
				conn.disconnect();
				if (code / 100 != 2) {
					fail(callback, new HttpException(code, conn.getResponseMessage()), reason(conn, code));
					return;
				}
				@SuppressWarnings("unchecked")
				T text = (T) new String(body, charset(conn.getContentType()));
				succeed(callback, new ResponseInfo<T>(text, code));
			} catch (Exception e) {
				fail(callback, new HttpException(e), String.valueOf(e.getMessage()));
			}
		});
	}

	public void download(String url, String target, RequestCallBack<File> callback) {
		download(url, target, false, false, callback);
	}

	public void download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
		download(url, target, autoResume, false, callback);
	}

	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callback) {
		WORKERS.execute(() -> {
			File file = new File(target);
			try {
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				RequestParams params = new RequestParams();
				long have = autoResume && file.isFile() ? file.length() : 0;
				if (have > 0) {
					params.addHeader("Range", "bytes=" + have + "-");
				}
				HttpURLConnection conn = open(HttpMethod.GET, url, params);
				int code = conn.getResponseCode();
				if (code == 416 && have > 0) {
					conn.disconnect();
					succeed(callback, new ResponseInfo<File>(file, code));
					return;
				}
				if (code / 100 != 2) {
					conn.disconnect();
					if (!autoResume) {
						file.delete();
					}
					fail(callback, new HttpException(code, conn.getResponseMessage()), reason(conn, code));
					return;
				}
				try (InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file, code == 206)) {
					copy(in, out);
				}
				String disposition = conn.getHeaderField("Content-Disposition");
				conn.disconnect();
				if (autoRename && disposition != null && disposition.contains("filename=")) {
					String name = disposition.substring(disposition.indexOf("filename=") + 9)
							.replace("\"", "").trim();
					File renamed = new File(file.getParentFile(), new File(name).getName());
					if (!name.isEmpty() && file.renameTo(renamed)) {
						file = renamed;
					}
				}
				succeed(callback, new ResponseInfo<File>(file, code));
			} catch (Exception e) {
				if (!autoResume) {
					file.delete();
				}
				fail(callback, new HttpException(e), String.valueOf(e.getMessage()));
			}
		});
	}

	private HttpURLConnection open(HttpMethod method, String url, RequestParams params) throws IOException {
		String address = encodeUrl(url);
		if (method == HttpMethod.GET && params != null && !params.bodyParams.isEmpty()) {
			address += (address.indexOf('?') < 0 ? "?" : "&") + formBody(params.bodyParams);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(soTimeout);
		conn.setRequestMethod(method.name());
		conn.setUseCaches(false);
		if (params != null) {
			for (String[] h : params.headers) {
				conn.addRequestProperty(h[0], h[1] == null ? "" : h[1]);
			}
		}
		return conn;
	}

	private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
		conn.setDoOutput(true);
		if (params != null && params.hasFile()) {
			String boundary = "----pv" + Long.toHexString(System.nanoTime());
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			try (OutputStream out = conn.getOutputStream()) {
				for (Object[] p : params.bodyParams) {
					StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
							.append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
					if (p[1] instanceof File) {
						File f = (File) p[1];
						head.append("; filename=\"").append(f.getName()).append("\"\r\n")
								.append("Content-Type: application/octet-stream\r\n\r\n");
						out.write(head.toString().getBytes(StandardCharsets.UTF_8));
						try (InputStream in = new FileInputStream(f)) {
							copy(in, out);
						}
					} else {
						head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
								.append(p[1] == null ? "" : p[1]);
						out.write(head.toString().getBytes(StandardCharsets.UTF_8));
					}
					out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
				out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			}
		} else {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = formBody(params == null ? null : params.bodyParams).getBytes(StandardCharsets.UTF_8);
			conn.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
		}
	}

	private static String formBody(List<Object[]> bodyParams) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (bodyParams != null) {
			for (Object[] p : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(String.valueOf(p[0]), "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : String.valueOf(p[1]), "UTF-8"));
			}
		}
		return sb.toString();
	}

	/** Percent-encodes (as UTF-8) what may not stand in a URL as it is, such as raw Chinese query values. */
	static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			boolean escaped = c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2));
			if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0 && (c != '%' || escaped)) {
				sb.append((char) c);
			} else {
				for (byte b : new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8)) {
					sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
				}
			}
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	private static String reason(HttpURLConnection conn, int code) {
		try {
			String message = conn.getResponseMessage();
			return message == null ? "HTTP " + code : message;
		} catch (IOException e) {
			return "HTTP " + code;
		}
	}

	private static java.nio.charset.Charset charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						return java.nio.charset.Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (RuntimeException e) {
						break;
					}
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream src = in) {
			copy(src, out);
		}
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}

	private static <T> void succeed(final RequestCallBack<T> callback, final ResponseInfo<T> info) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(info));
	}

	private static void fail(final RequestCallBack<?> callback, final HttpException error, final String msg) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(error, msg));
	}
}
