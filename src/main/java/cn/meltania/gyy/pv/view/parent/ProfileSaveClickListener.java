/*
 * Click handler that passes the save action to its ParentInfoHolder by calling submit and does
 * nothing else itself.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 保存
 */
class ProfileSaveClickListener implements OnClickListener {
	ProfileSaveClickListener(final ParentInfoHolder studentInfoHolder) {
		this.owner = studentInfoHolder;
	}

	final ParentInfoHolder owner;

	@Override
	public void onClick(View v) {
		owner.submit();
	}
}
