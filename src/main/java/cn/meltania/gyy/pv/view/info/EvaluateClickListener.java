/*
 * Click listener that asks the owning NoticeListView to refresh its tabs. It ignores the clicked
 * view.
 */
package cn.meltania.gyy.pv.view.info;

import android.view.View;

class EvaluateClickListener implements View.OnClickListener {
	final NoticeListView owner;

	EvaluateClickListener(NoticeListView owner) {
		this.owner = owner;
	}

	 
	public void onClick(View arg0) {
		owner.refreshTabs();
	}
	 
}
