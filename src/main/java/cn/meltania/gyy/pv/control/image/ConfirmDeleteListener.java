/*
 * Confirm button of the delete dialog. It records the chosen index in AddDynamicActivity's static
 * pending-remove fields, closes the dialog and finishes the image viewer, leaving the image list
 * itself untouched here.
 */
package cn.meltania.gyy.pv.control.image;

import android.content.DialogInterface;

import cn.meltania.gyy.pv.control.more.AddDynamicActivity;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final ImageDeleteListener listener;
    private final int position;

    ConfirmDeleteListener(ImageDeleteListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both static fields are set before finish, so they already hold the choice when the
        // viewer closes.
        AddDynamicActivity.pendingRemove = true;
        AddDynamicActivity.pendingRemoveIndex = position;
        dialog.dismiss();
        listener.activity.finish();
    }
}
