/*
 * On a long press of a photo page, opens the owning viewer's save popup and consumes the event.
 */
package cn.meltania.gyy.pv.view.album;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
	final PhotoPagerAdapter owner;

	PhotoLongClickListener(PhotoPagerAdapter photoPagerAdapter) {
		owner = photoPagerAdapter;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.owner.showSavePopup();
		return true;
	}
}
