/*
 * Handles the save button by opening the save-image popup for the current photo, the same call the
 * long-press handler makes.
 */
package cn.meltania.gyy.pv.view.photo;

import android.view.View;

import cn.meltania.gyy.pv.util.PopupHelper;

class SaveClickListener implements View.OnClickListener {
	final PhotoPagerView owner;
	SaveClickListener(PhotoPagerView owner) {
		this.owner=owner;
	}

	public void onClick(View view) {
		PopupHelper.showSaveImagePopup(owner.activity,owner.rootView,owner.photos,owner.currentPosition);
	}
}
