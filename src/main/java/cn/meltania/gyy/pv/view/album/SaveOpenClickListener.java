/*
 * Opens the same save popup as a long press when the viewer's save text is tapped.
 */
package cn.meltania.gyy.pv.view.album;

import android.view.View;

class SaveOpenClickListener implements View.OnClickListener {
	final PhotoDetailView owner;

	SaveOpenClickListener(PhotoDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showSavePopup();
	}

}
