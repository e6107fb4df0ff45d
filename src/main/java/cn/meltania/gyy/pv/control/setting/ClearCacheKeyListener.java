package cn.meltania.gyy.pv.control.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returns true for every key, so the dialog consumes all key events. Only key code 4 dismisses it,
 * and the activity's reference is kept.
 */
class ClearCacheKeyListener implements DialogInterface.OnKeyListener {

    ClearCacheKeyListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyevent) {
        switch (keyCode) {
        case 4: 
            dialog.dismiss();
            break;
        default:
            break;
        }
        return true;
    }

    final SettingActivity activity;
}
