/*
 * Handles messages for the settings fragment, but no case acts, so every message, code 0 included,
 * is dropped.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.os.Handler;
import android.os.Message;

class SafeSetHandler extends Handler {
    final SafeSetFragment fragment;

    SafeSetHandler(SafeSetFragment fragment) { this.fragment = fragment; }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
                break;
        }
    }
}
