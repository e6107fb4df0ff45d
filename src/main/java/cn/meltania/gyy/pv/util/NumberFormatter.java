/*
 * Formats a double to a fixed count of decimal places via DecimalFormat.
 */
package cn.meltania.gyy.pv.util;

import java.text.DecimalFormat;

public class NumberFormatter {
	/**
	 * 保留小数点后多少位
	 */
	public static String formatNumber(double num, int n)
	{
		// The pattern is "#" plus "." and n zeros: n = 2 gives "#.00", so 1.125 prints "1.12"
		// (half-even) and 0.5 prints ".50"; any n of 0 or below gives "#", a whole number.
		StringBuilder sbr = new StringBuilder("#");
		if (n == -1)
		{
			n = 0;
		}
		if (n > 0)
		{
			sbr.append(".");
		}
		for (int i = 0; i < n; i++)
		{
			sbr.append("0");
		}

		DecimalFormat decimalFormat = new DecimalFormat(sbr.toString());
		String format = decimalFormat.format(num);
		return format;
	}
}
