/*
 * Lowers the shared task count on click and shows the new value.
 */
package cn.meltania.gyy.pv.util;

import android.view.View;
import android.widget.TextView;

class DecreaseCountListener implements android.view.View.OnClickListener {

    private final TextView countView;

    DecreaseCountListener(TextView countView) {
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.taskCount--;
        // The count is clamped so it never drops below 1; for example, 1 decrements to 0 and is
        // reset to 1.
        if (DialogUtils.taskCount <= 1) {
            DialogUtils.taskCount = 1;
        }
        countView.setText(DialogUtils.taskCount + "");
    }

}
