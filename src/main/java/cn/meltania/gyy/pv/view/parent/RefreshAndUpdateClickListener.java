/*
 * Click handler that asks its StudentInfoHolder to pick an image from the gallery and then closes
 * the holder's photo dialog.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;
import android.view.View.OnClickListener;

class RefreshAndUpdateClickListener implements OnClickListener {
	RefreshAndUpdateClickListener(final StudentInfoHolder studentInfoHolder) {
		this.owner = studentInfoHolder;
	}

	final StudentInfoHolder owner;

	@Override
	public void onClick(View v) {
		owner.pickFromGallery();
		owner.dismissPhotoDialog();
	}

}
