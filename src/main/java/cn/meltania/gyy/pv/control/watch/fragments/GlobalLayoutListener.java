/*
 * Re-checks the bottom bar's visibility after every global layout of the input box, but only while
 * BindedWatchMainActivity.sessionSelected is true; otherwise layout changes are ignored.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.view.ViewTreeObserver;

import cn.meltania.gyy.pv.control.watch.BindedWatchMainActivity;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SessionFragment owner;

    GlobalLayoutListener(SessionFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (BindedWatchMainActivity.sessionSelected) {
            owner.updateStickyVisibility();
        }
    }
}
