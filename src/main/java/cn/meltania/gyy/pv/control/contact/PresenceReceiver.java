/*
 * Ignores the broadcast's contents and sends an empty message 0 to the fragment's handler, so
 * AddressBookHandler refreshes the address book.
 */
package cn.meltania.gyy.pv.control.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PresenceReceiver extends BroadcastReceiver {

	final AddressBookFragment fragment;

	PresenceReceiver(AddressBookFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		fragment.handler.sendEmptyMessage(0);
	}
}
