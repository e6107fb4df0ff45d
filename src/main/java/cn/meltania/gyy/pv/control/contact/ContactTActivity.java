/*
 * Sets up two tabs, chat list first and address book second, and reloads the chat list each time
 * its tab is selected.
 */
package cn.meltania.gyy.pv.control.contact;

import android.os.Bundle;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseFragment;
import cn.meltania.gyy.pv.control.common.BaseTabActivity;

public class ContactTActivity extends BaseTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {

		// fragments and titles are matched by index, so both are added in the same order, and
		// onTabChanged relies on position 0 being ChatListFragment.
		fragments.add(new ChatListFragment());

		fragments.add(new AddressBookFragment());

		titles.add(getString(R.string.chat));

		titles.add(getString(R.string.address_book));
	}

	@Override
	protected void onTabChanged(int position) {

		super.onTabChanged(position);

		BaseFragment fragment = (BaseFragment) fragments.get(position);

		if (position == 0) {
			fragment.loadData();
		}

	}

	@Override
	protected void initTitleBar(int currentIndex) {

		super.initTitleBar(currentIndex);
	}
}
