/*
 * Opens the folder picker from the add-photo dialog, passing the pictures already chosen as the
 * serializable extra picList, then closes the dialog.
 */
package cn.meltania.gyy.pv.view.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.meltania.gyy.pv.bean.PicList;
import cn.meltania.gyy.pv.control.more.SelectPicFolderActivity;

class PickPhotoClickListener implements View.OnClickListener {
	final DynamicPublisher owner;

	PickPhotoClickListener(DynamicPublisher owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, SelectPicFolderActivity.class);
		PicList picList = new PicList();
		picList.setPics(owner.selectedPics);
		Bundle mbundle = new Bundle();
		mbundle.putSerializable("picList", picList);
		intent.putExtras(mbundle);
		owner.activity.startActivity(intent);
		owner.dismissPhotoDialog();
	}
}
