/*
 * Runs the settings screen's cache clearing, which also closes the dialog, when its confirm button
 * is clicked.
 */
package cn.meltania.gyy.pv.control.setting;

import android.view.View;

class ClearCacheConfirmListener implements View.OnClickListener {

    ClearCacheConfirmListener(SettingActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.clearCache();
    }

    final SettingActivity activity;
}
