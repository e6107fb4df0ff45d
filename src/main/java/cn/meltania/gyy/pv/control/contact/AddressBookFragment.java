/*
 * Shows the address book through an AddressBookView built on the inflated layout and keeps it
 * current with presence changes. While the fragment is started, a PresenceReceiver turns each
 * presence-change broadcast into message 0 on handler, and AddressBookHandler then calls
 * presenter.refresh().
 */
package cn.meltania.gyy.pv.control.contact;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseFragment;
import cn.meltania.gyy.pv.view.addressbook.AddressBookView;

@SuppressLint("InflateParams")
public class AddressBookFragment extends BaseFragment {

	/**
	 * Package-visible so AddressBookHandler can read it; it stays null until onCreateView runs.
	 */
	AddressBookView presenter;

	private View view;

	private PresenceReceiver presenceReceiver;

	@SuppressLint("HandlerLeak")
	Handler handler = new AddressBookHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_addressbook, null);

		presenter = new AddressBookView(getActivity(), view);

		return view;
	}

	@Override
	public void onStart() {

		super.onStart();

		presenceReceiver = new PresenceReceiver(this);

		IntentFilter filter = new IntentFilter();

		filter.addAction("cn.meltania.gyy.pv.broadcast.presencechange");

		// Registered here and removed in onStop, so refreshes only arrive between the two calls.
		getActivity().registerReceiver(presenceReceiver, filter);
	}

	@Override
	public void onStop() {

		super.onStop();

		try {
			getActivity().unregisterReceiver(presenceReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
