package cn.meltania.gyy.pv.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Runnable posted by KeyboardUtils.showKeyboardDelayed; when run, it asks the activity's
 * InputMethodManager to show the soft keyboard for the view with SHOW_FORCED, the same request
 * showKeyboard makes.
 */
class ShowKeyboardTask implements Runnable {

    private final Activity activity;
    private final View view;

    ShowKeyboardTask(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

}
