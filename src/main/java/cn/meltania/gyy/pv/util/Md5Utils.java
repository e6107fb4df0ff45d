/*
 * Produces MD5 digests of strings as 32-character lowercase hex. md5 hashes default-charset bytes
 * and formats them inline, while md5WithCharset encodes with a named charset and formats through
 * bytesToHex and byteToHex; both give the same text for the same bytes.
 */
package cn.meltania.gyy.pv.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具类
 * 
 * 
 */

public class Md5Utils {
	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * 转换一个字节为16进制字串
	 * 
	 * @param b
	 *            字节
	 * @return 16进制字串
	 */
	private static String byteToHex(byte b) {// 一个字节转化
		// Maps the signed byte to 0..255, then indexes the table by high and low nibble: byte -1
		// becomes 255, so d1 = 15 and d2 = 15, giving "ff".
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

	/**
	 * MD5编码
	 * 
	 * @param origin
	 *            原始字符串
	 * @return 经过MD5加密之后的结果
	 */
	public static String md5(String origin) {
		String resultString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			// getBytes() uses the platform default charset; a null origin throws
			// NullPointerException, since only NoSuchAlgorithmException is caught.
			md.update(origin.getBytes());
			byte b[] = md.digest();
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0, sb = b.length; offset < sb; offset++) {
				int i = b[offset];
				if (i < 0)
					i += 256;
				// Pads values under 16 so each byte gives two digits, e.g. 10 gives "0a", not "a".
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			resultString = buf.toString();

		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		return resultString;
	}

	/**
	 * 实现把一个字符串通过MD5加密，如果字符串为null，那么返回null
	 * 
	 * @param str
	 *            需要加密的字符串
	 * @return 加密后的字符串
	 */
	public static String md5WithCharset(String str, String charset) {
		String result = null;
		try {
			result = new String(str);
			MessageDigest md = MessageDigest.getInstance("MD5");
			if (charset == null || "".equals(charset)) {
				result = bytesToHex(md.digest(result.getBytes()));
			} else {
				byte[] temp;
				temp = result.getBytes(charset);
				result = bytesToHex(md.digest(temp));
			}
		} catch (Exception ignore) {
			result = null;
		}
		return result;
	}

	private static String bytesToHex(byte bytes[]) {
		StringBuffer md5str = new StringBuffer();
		// 把数组每一字节换成16进制连成md5字符串
		for (int i = 0; i < bytes.length; i++) {
			md5str.append(byteToHex(bytes[i]));
		}
		return md5str.toString();
	}

}
