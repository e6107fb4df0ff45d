/*
 * Starts camera capture from the add-photo dialog, then closes the dialog.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
	final DynamicPublisher owner;

	TakePhotoClickListener(DynamicPublisher owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.takePhoto();
		owner.dismissPhotoDialog();
	}
}
