/*
 * Applies the set-task dialog's choice: writes the tip and status text at once, starts saving the
 * target on a worker thread and closes the dialog.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.api.value.ValueApplier;

class TaskCompleteCallback implements ValueApplier {
    final SafeTaskFragment fragment;

    TaskCompleteCallback(SafeTaskFragment fragment) { this.fragment = fragment; }

    @Override
    public void apply(String target, int star) {

        fragment.tipText.setText("达到" + star + "颗星，将奖励孩子");

        fragment.setStatusText(target);

        fragment.setAwardTarget(target, star);

        DialogUtils.dismissTip();
    }
}
