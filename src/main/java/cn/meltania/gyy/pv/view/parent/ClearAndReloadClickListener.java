/*
 * Handles a click by starting photo capture with the holder's activity through PhotoUtils and then
 * closing the holder's photo dialog.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;
import android.view.View.OnClickListener;

import cn.meltania.gyy.pv.util.PhotoUtils;

/**
 * 拍照按钮事件监听
 */
class ClearAndReloadClickListener implements OnClickListener {
	ClearAndReloadClickListener(final StudentInfoHolder studentInfoHolder) {
		this.owner = studentInfoHolder;
	}

	final StudentInfoHolder owner;

	@Override
	public void onClick(View v) {
		PhotoUtils.takePhoto(owner.activity);
		owner.dismissPhotoDialog();
	}

}
