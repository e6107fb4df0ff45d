/*
 * Click listener that finishes the SelectPicActivity it was built with, closing that screen and
 * doing nothing else.
 */
package cn.meltania.gyy.pv.control.more;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SelectPicActivity activity;

    FinishClickListener(SelectPicActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
