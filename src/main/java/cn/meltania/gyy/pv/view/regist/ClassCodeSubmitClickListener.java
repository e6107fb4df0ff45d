/*
 * Forwards submit clicks to RegistClassCodePresenter.nextStep, which checks verification before
 * moving on.
 */
package cn.meltania.gyy.pv.view.regist;

import android.view.View;

class ClassCodeSubmitClickListener implements View.OnClickListener {
    final RegistClassCodePresenter host;

    ClassCodeSubmitClickListener(RegistClassCodePresenter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.nextStep();
    }
}
