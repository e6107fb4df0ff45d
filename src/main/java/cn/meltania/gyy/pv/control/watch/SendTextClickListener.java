/*
 * On click, sends the current text of the activity's searchInput to uiHandler as message 1, so the
 * search itself runs in that handler on the main thread.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

class SendTextClickListener implements View.OnClickListener {
    final SetOrModSafeZoneActivity activity;

    SendTextClickListener(final SetOrModSafeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.uiHandler.sendMessage(this.activity.uiHandler
                .obtainMessage(1, this.activity.searchInput.getEditableText()
                        .toString()));
    }
}
