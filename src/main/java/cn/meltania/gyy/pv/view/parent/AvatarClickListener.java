/*
 * Click listener that forwards every click on its view to the owning student holder's
 * showPhotoDialog.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	
	final StudentInfoHolder owner;

	AvatarClickListener(StudentInfoHolder owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		this.owner.showPhotoDialog();
	}
	
}
