/*
 * Raises the shared task count on click and shows it. Once the count has reached 999, a toast
 * ("max 999") is shown instead, so this listener never pushes the count above 999.
 */
package cn.meltania.gyy.pv.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

class IncreaseCountListener implements android.view.View.OnClickListener {

    private final Context context;
    private final TextView countView;

    IncreaseCountListener(Context context, TextView tvCount) {
        this.context = context;
        countView = tvCount;
    }

    @Override
    public void onClick(View v) {
        if (DialogUtils.taskCount >= 999) {
            ToastUtils.showToast(context, "最大支持999颗");
        } else {
            DialogUtils.taskCount++;
            countView.setText(DialogUtils.taskCount + "");
        }
    }

}
