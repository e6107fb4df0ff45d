/*
 * Click listener that passes the clicked view straight to onButtonClick of the LocateFragment it
 * was built with.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.view.View;

class LocateClickListener implements View.OnClickListener {

	final LocateFragment fragment;

	LocateClickListener(LocateFragment locatefragment) {
		fragment = locatefragment;
	}

	@Override
	public void onClick(View view) {
		fragment.onButtonClick(view);
	}
}
