/*
 * Clears the collapsed group's entry in the activity's expandedGroups, which is sized to the group
 * count when the list is built.
 */
package cn.meltania.gyy.pv.control.watch;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	final OfflineCityListActivity activity;

	GroupCollapseListener(OfflineCityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		activity.expandedGroups[groupPosition] = false;
	}
}
