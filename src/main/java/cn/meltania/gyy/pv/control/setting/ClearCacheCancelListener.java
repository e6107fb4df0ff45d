/*
 * Closes the settings screen's clear-cache dialog when its cancel button is clicked, without
 * clearing anything.
 */
package cn.meltania.gyy.pv.control.setting;

import android.view.View;

class ClearCacheCancelListener implements View.OnClickListener {

    ClearCacheCancelListener(SettingActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.dismissClearCacheDialog();
    }

    final SettingActivity activity;
}
