package cn.meltania.gyy.pv.control.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Only Back dismisses the dialog and is consumed; other keys pass on. The activity's
 * reference is kept.
 */
class ClearCacheKeyListener implements DialogInterface.OnKeyListener {

    ClearCacheKeyListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyevent) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            dialog.dismiss();
            break;
        default:
            break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    final SettingActivity activity;
}
