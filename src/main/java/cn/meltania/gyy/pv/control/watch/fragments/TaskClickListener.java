package cn.meltania.gyy.pv.control.watch.fragments;

import android.view.View;

/**
 * Forwards the set-task and add-star clicks to the fragment's onButtonClick.
 */
class TaskClickListener implements View.OnClickListener {
    final SafeTaskFragment2 fragment;

    TaskClickListener(SafeTaskFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onButtonClick(view);
    }
}
