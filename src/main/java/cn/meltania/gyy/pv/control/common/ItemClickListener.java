/*
 * Passes the clicked row's position to DataSelectCommonActivity_.onItemClicked and ignores the
 * view and row id arguments.
 */
package cn.meltania.gyy.pv.control.common;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final DataSelectCommonActivity_ activity;

	ItemClickListener(DataSelectCommonActivity_ activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapterView, View view, int i, long l) {
		activity.onItemClicked(i);
	}

}
