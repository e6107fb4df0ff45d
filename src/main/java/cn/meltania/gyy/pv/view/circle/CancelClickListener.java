/*
 * Closes the add-photo dialog through the publisher's dismiss method when the dialog's cancel
 * button is tapped.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final DynamicPublisher owner;

	CancelClickListener(DynamicPublisher owner) {
		this.owner = owner;
	}

	public void onClick(View arg0) {
		owner.dismissPhotoDialog();
	}
}
