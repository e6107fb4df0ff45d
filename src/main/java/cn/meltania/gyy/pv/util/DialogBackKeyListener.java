package cn.meltania.gyy.pv.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back dismisses the dialog and is consumed; other keys pass on.
 */
class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            dialog.dismiss();
            break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
