/*
 * Forwards submit clicks on the first account-change step to goToNextStep, which opens the second
 * step.
 */
package cn.meltania.gyy.pv.view.account;

import android.view.View;

class FirstStepClickListener implements View.OnClickListener {
    final ChangeAccountFirstStep firstStep;

    FirstStepClickListener(ChangeAccountFirstStep firstStep) {
        this.firstStep = firstStep;
    }

    @Override
    public void onClick(View v) {
        firstStep.goToNextStep();
    }
}
