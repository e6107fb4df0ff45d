/*
 * Click listener that forwards the clicked view unchanged to onButtonClick of the LocateFragment
 * given at construction.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.view.View;

class ListenClickListener implements View.OnClickListener {

	final LocateFragment fragment;

	ListenClickListener(LocateFragment locatefragment) {
		fragment = locatefragment;
	}

	@Override
	public void onClick(View view) {
		fragment.onButtonClick(view);
	}
}
