/*
 * Click handler that only closes the StudentInfoHolder's photo dialog; it takes no photo and picks
 * no image.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;
import android.view.View.OnClickListener;

class ReloadClickListener implements OnClickListener {
	ReloadClickListener(final StudentInfoHolder studentInfoHolder) {
		this.owner = studentInfoHolder;
	}

	final StudentInfoHolder owner;

	@Override
	public void onClick(View v) {
		owner.dismissPhotoDialog();
	}

}
