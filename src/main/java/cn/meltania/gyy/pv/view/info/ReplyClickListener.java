/*
 * Like EvaluateClickListener, any click asks the owning NoticeListView to refresh its tabs.
 */
package cn.meltania.gyy.pv.view.info;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
	final NoticeListView owner;

	ReplyClickListener(NoticeListView owner) {
		this.owner = owner;
	}

	 
	public void onClick(View arg0) {
		owner.refreshTabs();
	}
	 
}
