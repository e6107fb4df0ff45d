/*
 * Handles the delete button by passing the pager's current position to the OnDeleteListener given
 * to PhotoPagerView.
 */
package cn.meltania.gyy.pv.view.photo;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final PhotoPagerView owner;
	DeleteClickListener(PhotoPagerView owner) {
		this.owner=owner;
	}
	public void onClick(View view) {
		owner.deleteListener.onDelete(owner.currentPosition);
	}
}
