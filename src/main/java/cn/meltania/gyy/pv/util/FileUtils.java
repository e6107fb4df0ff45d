/*
 * Reports whether external storage is mounted with read and write access.
 */
package cn.meltania.gyy.pv.util;

import android.os.Environment;

public class FileUtils {

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
