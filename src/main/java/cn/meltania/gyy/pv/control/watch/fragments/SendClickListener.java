/*
 * Routes clicks on the send button to SessionFragmentImpl.onSendClick, which validates the text
 * and starts the send.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final SessionFragmentImpl owner;

    SendClickListener(SessionFragmentImpl fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.onSendClick(v);
    }
}
