/*
 * Click handler that puts its ParentInfoHolder into edit mode; the save listener calls submit on a
 * holder of the same type.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 编辑
 */
class ProfileEditClickListener implements OnClickListener {
	ProfileEditClickListener(final ParentInfoHolder studentInfoHolder) {
		this.owner = studentInfoHolder;
	}

	final ParentInfoHolder owner;

	@Override
	public void onClick(View v) {
		owner.enterEditMode();
	}
}
