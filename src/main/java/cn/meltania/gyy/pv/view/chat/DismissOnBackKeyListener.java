package cn.meltania.gyy.pv.view.chat;

import android.content.DialogInterface;
import android.view.KeyEvent;

/*package*/class DismissOnBackKeyListener implements DialogInterface.OnKeyListener {
    
    /*package*/final ChatInputHolder dialog;
    
    /*package*/DismissOnBackKeyListener(final ChatInputHolder pDialog) {
        super();
        dialog = pDialog;
    }
    
    @Override
    public boolean onKey(final DialogInterface pDialogInterface, final int pKeyCode, final KeyEvent pKeyEvent) {
        // Back dismisses the dialog and is consumed; other keys are passed on to the
        // dialog's own key handling.
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                pDialogInterface.dismiss();
                break;
                default:
                    return false;
        }
        return true;
    }
}
