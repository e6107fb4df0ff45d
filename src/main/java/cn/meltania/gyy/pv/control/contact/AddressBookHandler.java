/*
 * Handles presence refreshes: message 0 refreshes the fragment's presenter unless it is still
 * null, and other codes are ignored.
 */
package cn.meltania.gyy.pv.control.contact;

import android.os.Handler;
import android.os.Message;

class AddressBookHandler extends Handler {

	final AddressBookFragment fragment;

	AddressBookHandler(AddressBookFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 0:
			if (fragment.presenter != null) {
				fragment.presenter.refresh();
			}

		default:
			break;
		}
	}
}
