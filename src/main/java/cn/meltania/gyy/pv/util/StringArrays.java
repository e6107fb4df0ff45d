/*
 * Concatenates String arrays in argument order, first summing lengths to size the result, e.g.
 * {"a","b"} and {"c"} give {"a","b","c"}; no arguments give an empty array.
 */
package cn.meltania.gyy.pv.util;

/**
 * string[]扩展
 *
 */
public class StringArrays {

	public static String[] concat(String[]... args) {
		int length = 0;
		for (String[] s : args) {
			length += s.length;
		}
		String[] result = new String[length];

		int index = 0;

		for (String[] s : args) {
			for (String temp : s) {
				result[index++] = temp;
			}
		}

		return result;
	}
}
