/*
 * Closes the save popup when its cancel button is tapped; the owning view is stored, but the click
 * only uses the popup.
 */
package cn.meltania.gyy.pv.view.album;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener {
	final PhotoDetailView owner;
	private final PopupWindow popup;

	DismissClickListener(PhotoDetailView photoDetailView, PopupWindow popup) {
		owner = photoDetailView;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}

}
