/*
 * Dismiss listener for the calendar popup; closing the popup runs no action.
 */
package cn.meltania.gyy.pv.control.homework;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final DatePickerClickListener owner;

    DismissListener(DatePickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
    }
}
