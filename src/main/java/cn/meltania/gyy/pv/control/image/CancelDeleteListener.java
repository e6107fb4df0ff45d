/*
 * Cancel button of the delete confirmation. It does nothing, so the image and the viewer stay as
 * they were, and the AlertDialog closes itself on the button press.
 */
package cn.meltania.gyy.pv.control.image;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    final ImageDeleteListener listener;

    CancelDeleteListener(ImageDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
