package cn.meltania.gyy.pv.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returning true consumes every key. Back dismisses the dialog and all other keys are ignored.
 */
class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            dialog.dismiss();
            break;
        }
        return true;
    }

}
