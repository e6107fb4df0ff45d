/*
 * Forwards a click on the submit or verify button to StudentAddClassActivity_.onButtonClick, which
 * acts by view id.
 */
package cn.meltania.gyy.pv.control.setting;

import android.view.View;

class StudentAddClassClickForwarderOne implements View.OnClickListener {

    StudentAddClassClickForwarderOne(StudentAddClassActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onButtonClick(view);
    }

    final StudentAddClassActivity_ activity;
}
