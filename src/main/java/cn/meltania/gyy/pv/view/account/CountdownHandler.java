/*
 * Applies countdown messages to the get-code view. what 1 shows the tick text carried in obj and
 * keeps the view unclickable. what 2 restores the resend label and re-enables clicks. Other codes
 * are ignored.
 */
package cn.meltania.gyy.pv.view.account;

import android.os.Handler;
import android.os.Message;

/**
 * 倒计时handler
 */
class CountdownHandler extends Handler {
    final ChangePhoneWatcher owner;

    CountdownHandler(ChangePhoneWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            this.owner.getCodeView.setClickable(false);
            this.owner.getCodeView.setText(msg.obj.toString());
            break;
        case 2:
            this.owner.getCodeView.setClickable(true);
            this.owner.getCodeView.setText("再次获取");
            break;
        default:
            break;
        }
    }
}
