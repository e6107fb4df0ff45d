/*
 * Forwards clicks on the message input box to SessionFragmentImpl.onSendClick, where that id is
 * accepted and ignored.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.view.View;

class InputClickListener implements View.OnClickListener {

    final SessionFragmentImpl owner;

    InputClickListener(SessionFragmentImpl fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.onSendClick(v);
    }
}
