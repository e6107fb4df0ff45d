/*
 * Forwards a list row click to SafeSetFragment.onItemClicked with only the position; the parent,
 * view and id are ignored.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.view.View;
import android.widget.AdapterView;

class SafeSetItemClickListener implements AdapterView.OnItemClickListener {
    final SafeSetFragmentImpl fragment;

    SafeSetItemClickListener(SafeSetFragmentImpl fragment) { this.fragment = fragment; }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.onItemClicked(position);
    }
}
