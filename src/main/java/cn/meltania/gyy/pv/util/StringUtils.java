package cn.meltania.gyy.pv.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text checks and conversions shared by the screens.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1, e.g. "13812345678".
	 */
	public static boolean isMobile(String str) {
		return str != null && str.matches("1\\d{10}");
	}

	/**
	 * One or more ASCII digits only; null and "" are not numeric.
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * Length counted in Chinese characters: each character outside ASCII counts 1 and each ASCII
	 * character half, rounded up, so "ab" and "中" are both 1.
	 */
	public static int getChineseLength(String str) {
		if (str == null) {
			return 0;
		}
		int halves = 0;
		for (int i = 0; i < str.length(); i++) {
			halves += str.charAt(i) < 128 ? 1 : 2;
		}
		return (halves + 1) / 2;
	}

	/**
	 * Hides the middle of an account for display: a mobile number keeps its first 3 and last 4
	 * digits ("138****5678"); other text is shown as it is, null as "".
	 */
	public static String formatForDisplay(String str) {
		if (isMobile(str)) {
			return str.substring(0, 3) + "****" + str.substring(7);
		}
		return nullToEmpty(str);
	}

	/**
	 * Reads the whole stream as UTF-8 and closes it.
	 */
	public static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
