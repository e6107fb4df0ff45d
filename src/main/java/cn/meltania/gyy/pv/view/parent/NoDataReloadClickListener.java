/*
 * Click handler that updateEmptyState installs on the empty view; it reloads the current page
 * without resetting pageNo or adding a time parameter.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;
import android.view.View.OnClickListener;

class NoDataReloadClickListener implements OnClickListener {
	NoDataReloadClickListener(final SysMsgListView sysMsgListView) {
		this.owner = sysMsgListView;
	}

	final SysMsgListView owner;

	@Override
	public void onClick(View v) {
		owner.reload();
	}

}
