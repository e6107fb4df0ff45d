/*
 * Forwards send-code clicks to RegistPhonePresenter.requestVerifyCode, which checks the number and
 * then sends the request.
 */
package cn.meltania.gyy.pv.view.regist;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
    final RegistPhonePresenter host;

    SendCodeClickListener(RegistPhonePresenter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.requestVerifyCode();
    }
}
