/*
 * Chooses a detector by platform level: CupcakeGestureDetector below Eclair,
 * ActivePointerGestureDetector below Froyo, and otherwise FroyoGestureDetector. It attaches the
 * listener before returning the detector.
 */
package cn.selnerel.photoview.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

	public static GestureDetector createGestureDetector(Context context, OnGestureListener listener) {
		final GestureDetector gd;
		final int sdk_int = Build.VERSION.SDK_INT;
		if (sdk_int < Build.VERSION_CODES.ECLAIR) {
			gd = new CupcakeGestureDetector(context);
		} else if (sdk_int < Build.VERSION_CODES.FROYO) {
			gd = new ActivePointerGestureDetector(context);
		} else {
			gd = new FroyoGestureDetector(context);
		}
		gd.setOnGestureListener(listener);
		return gd;
	}
}
