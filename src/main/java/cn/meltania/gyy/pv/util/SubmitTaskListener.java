/*
 * Handles the task dialog's confirm button: an empty name shows a toast and stops, otherwise the
 * name and the shared task count go to the callback.
 */
package cn.meltania.gyy.pv.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.meltania.gyy.pv.api.value.ValueApplier;

class SubmitTaskListener implements android.view.View.OnClickListener {

    private final EditText inputText;
    private final Context context;
    private final ValueApplier callback;

    SubmitTaskListener(EditText etTaskName, Context context,
            ValueApplier callback) {
        this.inputText = etTaskName;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        String taskName = inputText.getText().toString();
        // The dialog stays open in both branches, so an empty name can be corrected and submitted
        // again.
        if (StringUtils.isEmpty(taskName)) {
            ToastUtils.showToast(context, "任务名不能为空！");
        } else {
            callback.apply(taskName, DialogUtils.taskCount);
        }
    }

}
