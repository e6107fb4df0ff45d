/*
 * Forwards clicks on the get-code view to requestCode; the countdown keeps the view unclickable
 * until it ends.
 */
package cn.meltania.gyy.pv.view.account;

import android.view.View;

/**
 * @description 验证码按钮的点击事件
 */
class GetCodeClickListener implements View.OnClickListener {
    final ChangePhoneWatcher owner;

    GetCodeClickListener(ChangePhoneWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        this.owner.requestCode();
    }
}
