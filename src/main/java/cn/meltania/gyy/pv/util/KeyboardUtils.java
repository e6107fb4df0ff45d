/*
 * Static helpers for the soft keyboard. Each one either asks the activity's InputMethodManager to
 * show, hide or report input, or sets the soft-input mode of the activity's window.
 * showKeyboardDelayed sends the same show request as showKeyboard, but through a ShowKeyboardTask
 * posted to a Handler.
 */
package cn.meltania.gyy.pv.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class KeyboardUtils {

    /**
     * 弹出软键盘
     */
    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example by
        // hideKeyboard.
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 延时弹出软键盘
     */
    public static void showKeyboardDelayed(Activity activity, View view, long delayMillis) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new ShowKeyboardTask(activity, view), delayMillis);
    }

    /**
     * 判断软键盘是否处于激活状态
     */
    public static boolean isKeyboardActive(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether any view is active in the input method, not
        // whether the keyboard is on screen.
        return inputManager.isActive();
    }

    /**
     * 设置软键盘始终隐藏
     */
    public static void setStateAlwaysHidden(Activity activity) {
        // setSoftInputMode replaces the whole mode, so calling this and setAdjustResize one after
        // the other leaves only the flag set last.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 软键盘弹出时缩小窗口
     */
    public static void setAdjustResize(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the hide to
        // reach it.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
