package cn.meltania.gyy.pv.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

    /**
     * Shared by showToast calls so that a new message replaces the text of the current toast
     * instead of queueing behind it.
     */
    private static Toast toast = null;

    /**
     * 显示Toast
     */
    public static void showToast(Context context, String text) {
        if (toast == null) {
            // The application context is used so the cached toast does not keep an activity alive.
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 居中显示Toast
     */
    public static void showToastCentered(Context context, String text) {
        // Always a new toast; the field is cleared after showing it, so the next showToast creates
        // a fresh, non-centered toast instead of reusing this one.
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The y offset is in pixels, so -120 places the toast 120 pixels above the center.
        toast.setGravity(Gravity.CENTER, 0, -120); // 居中
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        toast = null;
    }
    
}
