/*
 * Forwards verify clicks to RegistClassCodePresenter.checkClassCode, which checks the field and
 * starts the server request.
 */
package cn.meltania.gyy.pv.view.regist;

import android.view.View;

class ClassCodeVerifyClickListener implements View.OnClickListener {
    final RegistClassCodePresenter host;

    ClassCodeVerifyClickListener(RegistClassCodePresenter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.checkClassCode();
    }
}
