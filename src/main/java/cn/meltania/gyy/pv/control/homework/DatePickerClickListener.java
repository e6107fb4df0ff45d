/*
 * When the home button is tapped, opens the calendar popup anchored at the given view. It passes
 * itself to DatePickedListener and DismissListener so they can reach HomeworkActivity through its
 * activity field.
 */
package cn.meltania.gyy.pv.control.homework;

import android.view.View;

import cn.meltania.gyy.pv.util.PopupHelper;

class DatePickerClickListener implements View.OnClickListener {
    private final View view;
    final HomeworkActivity activity;

    DatePickerClickListener(HomeworkActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PopupHelper.showCalendarPopup(activity, view, new DatePickedListener(this),
                new DismissListener(this));
    }
}
