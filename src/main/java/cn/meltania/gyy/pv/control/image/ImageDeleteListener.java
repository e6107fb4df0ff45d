/*
 * Turns a delete request from the photo pager into a confirmation dialog. Confirming goes to
 * ConfirmDeleteListener with the same position, and cancelling goes to CancelDeleteListener.
 */
package cn.meltania.gyy.pv.control.image;

import android.app.AlertDialog;

import cn.meltania.gyy.pv.view.photo.OnDeleteListener;

class ImageDeleteListener implements OnDeleteListener {

    final BigImgShowActivity activity;

    ImageDeleteListener(BigImgShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int position) {
        // Saved on the activity first, so BigImgHandler's indicator works from the deleted page's
        // position.
        activity.currentPosition = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定要删除该照片吗？");
        builder.setPositiveButton("删除", new
                ConfirmDeleteListener(this, position));
        builder.setNegativeButton("取消", new
                CancelDeleteListener(this));
        builder.create().show();
    }
}
