/*
 * Long-press handler given to each image fragment: it opens the save-image popup for the current
 * photo through the adapter's owning PhotoPagerView, and returns true so the long press is
 * consumed.
 */
package cn.meltania.gyy.pv.view.photo;

import android.view.View;

import cn.meltania.gyy.pv.util.PopupHelper;

class PhotoLongClickListener implements View.OnLongClickListener {
	final PhotoPagerAdapter owner;
	PhotoLongClickListener(PhotoPagerAdapter owner) {
		this.owner=owner;
	}

	public boolean onLongClick(View view) {
		PopupHelper.showSaveImagePopup(owner.owner.activity,owner.owner.rootView,owner.owner.photos,owner.owner.currentPosition);
		return true;
	}
}
