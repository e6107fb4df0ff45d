/*
 * Forwards submit clicks to RegistPhonePresenter.submitRegistration, which checks the form before
 * anything is sent.
 */
package cn.meltania.gyy.pv.view.regist;

import android.view.View;

class RegistSubmitClickListener implements View.OnClickListener {
    final RegistPhonePresenter host;

    RegistSubmitClickListener(RegistPhonePresenter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.submitRegistration();
    }
}
