/*
 * Turns a click into message 3 on the add-class activity's handler, the same message its Back key
 * sends.
 */
package cn.meltania.gyy.pv.control.setting;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    BackClickListener(StudentAddClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handler.sendEmptyMessage(3);
    }

    final StudentAddClassActivity activity;
}
