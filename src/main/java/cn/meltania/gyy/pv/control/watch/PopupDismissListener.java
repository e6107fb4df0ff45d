/*
 * When the calendar popup closes, the title goes back to the down arrow, undoing the up arrow that
 * onDateClick set.
 */
package cn.meltania.gyy.pv.control.watch;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LocateHistoryActivity activity;

    PopupDismissListener(LocateHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.arrowDown, null);
    }
}
