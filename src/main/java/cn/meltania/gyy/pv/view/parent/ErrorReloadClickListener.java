/*
 * Click handler for the retry button on the error view; it reloads the list's current page and
 * leaves pageNo unchanged.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;
import android.view.View.OnClickListener;

class ErrorReloadClickListener implements OnClickListener {
	ErrorReloadClickListener(final SysMsgListView sysMsgListView) {
		this.owner = sysMsgListView;
	}

	final SysMsgListView owner;

	@Override
	public void onClick(View v) {
		owner.reload();
	}
}
