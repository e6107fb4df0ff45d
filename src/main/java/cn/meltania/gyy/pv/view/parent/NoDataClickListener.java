/*
 * Click handler set on the no-data area during setup; it resets paging to the first page and
 * reloads, and that load clears the items first.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;
import android.view.View.OnClickListener;

class NoDataClickListener implements OnClickListener {
	NoDataClickListener(final SysMsgListView sysMsgListView) {
		this.owner = sysMsgListView;
	}

	final SysMsgListView owner;

	@Override
	public void onClick(View v) {
		owner.pageNo = 1;
		owner.reload();
	}

}
