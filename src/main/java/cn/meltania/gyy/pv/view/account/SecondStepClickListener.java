/*
 * Forwards submit clicks on the second account step to validateAndProceed, which checks the
 * re-entered username and password before continuing.
 */
package cn.meltania.gyy.pv.view.account;

import android.view.View;

class SecondStepClickListener implements View.OnClickListener {
    final ChangeAccountSecondStepWatcher secondStep;

    SecondStepClickListener(ChangeAccountSecondStepWatcher secondStep) {
        this.secondStep = secondStep;
    }

    @Override
    public void onClick(View v) {
        secondStep.validateAndProceed();
    }
}
