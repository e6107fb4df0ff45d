/*
 * Sends a click on any view it is attached to into SetOrModSafeZoneActivity.askZoneName, ignoring
 * which view it was.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final SetOrModSafeZoneActivity activity;

    ButtonClickListener(final SetOrModSafeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.askZoneName();
    }
}
