/*
 * Sets the expanded group's entry in the activity's expandedGroups, keeping that array in step
 * with the list's open groups.
 */
package cn.meltania.gyy.pv.control.watch;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final OfflineCityListActivity activity;

	GroupExpandListener(OfflineCityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		activity.expandedGroups[groupPosition] = true;
	}
}
