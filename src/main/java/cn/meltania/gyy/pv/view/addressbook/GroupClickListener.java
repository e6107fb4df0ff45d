/*
 * Consumes group header clicks in the address book list, so the groups that AddressBookView
 * expands at setup stay expanded.
 */
package cn.meltania.gyy.pv.view.addressbook;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final AddressBookView owner;

	GroupClickListener(AddressBookView owner) {
		this.owner = owner;
	}

	// consume the click so groups cannot be collapsed
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
