/*
 * Applies class-code check results to RegistClassCodePresenter's views on the looper thread it was
 * created on. Message 1 carries a JSONObject: it fills the class details, shows them and unlocks
 * the submit button. Message 2 carries an error string: it locks the submit button, hides the
 * details and shows the text. Other codes are ignored.
 */
package cn.meltania.gyy.pv.view.regist;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.R;

import org.json.JSONObject;

class ClassCodeHandler extends Handler {
    final RegistClassCodePresenter host;

    ClassCodeHandler(RegistClassCodePresenter host) {
        super();
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                host.fillClassInfo((JSONObject) msg.obj);
                host.submitButton.setBackgroundResource(R.drawable.selector_green);
                host.submitButton.setClickable(true);
                host.infoLayout.setVisibility(View.VISIBLE);
                host.promptText.setText(host.activity.getString(R.string.regist_tv_des2));
                host.promptText.setTextColor(host.activity.getResources().getColor(R.color.blue_text));
                host.promptText.setVisibility(View.VISIBLE);
                break;
            case 2:
                host.submitButton.setBackgroundResource(R.drawable.selector_dark_gray);
                host.submitButton.setClickable(false);
                host.infoLayout.setVisibility(View.GONE);
                host.promptText.setText((String) msg.obj);
                // -65536 is the ARGB int 0xFFFF0000, opaque red.
                host.promptText.setTextColor(-65536);
                host.promptText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
