/*
 * Applies RegistPhonePresenter's asynchronous events on its looper thread. Codes 1 and 2 come from
 * CountdownThread: 1 shows the seconds label with the button locked, and 2 restores the button.
 * Code 3 runs submitRegistration again. Code 4 opens the third registration step with the stored
 * ids, mobile and password, then finishes the current activity.
 */
package cn.meltania.gyy.pv.view.regist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.control.regist.RegistThirdStepActivity;

class RegistPhoneHandler extends Handler {
    final RegistPhonePresenter host;

    RegistPhoneHandler(RegistPhonePresenter host) {
        super();
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                host.sendCodeButton.setClickable(false);
                host.sendCodeButton.setText(msg.obj.toString());
                break;
            case 2:
                host.sendCodeButton.setClickable(true);
                host.sendCodeButton.setText("再次获取");
                break;
            case 3:
                host.submitRegistration();
                break;
            case 4:
                Intent intent = new Intent(host.activity, RegistThirdStepActivity.class);
                intent.putExtra("classesId", host.classesId);
                intent.putExtra("pkey", host.pkey);
                intent.putExtra("mobile", host.mobile);
                intent.putExtra("password", host.password);
                host.activity.startActivity(intent);
                // Finishing after startActivity takes this screen off the back stack.
                host.activity.finish();
                break;
        }
    }
}
