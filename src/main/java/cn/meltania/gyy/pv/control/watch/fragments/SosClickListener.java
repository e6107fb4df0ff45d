/*
 * Click listener that hands the clicked view to onButtonClick of the LocateFragment passed to its
 * constructor.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.view.View;

class SosClickListener implements View.OnClickListener {

	final LocateFragment fragment;

	SosClickListener(LocateFragment locatefragment) {
		fragment = locatefragment;
	}

	@Override
	public void onClick(View view) {
		fragment.onButtonClick(view);
	}
}
