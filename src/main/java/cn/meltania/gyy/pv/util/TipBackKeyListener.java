/*
 * Handles keys for tip dialogs: back dismisses the dialog and returns true so the event is
 * consumed, and every other key returns false and passes on.
 */
package cn.meltania.gyy.pv.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TipBackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // 点返回键 默认不进行操作 只取消显示
            dialog.dismiss();
            break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
