/*
 * Converts between dp and pixels with the display density and reads screen and status bar sizes
 * from the system resources.
 */
package cn.meltania.gyy.pv.util;

import android.content.Context;

/**
 * Screen sizes and dp/px conversion.
 */
public class DisplayUtils {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel; e.g. 15.3 dp at density 2
		// gives 30.6 + 0.5 = 31.1, so 31.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToDp(Context context, int px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the dimension is missing, giving a height of 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
