/*
 * Forwards submit clicks on the change-phone screen to submitPhone, which validates the inputs and
 * posts the new number.
 */
package cn.meltania.gyy.pv.view.account;

import android.view.View;

class PhoneSubmitClickListener implements View.OnClickListener {
    final ChangePhoneWatcher owner;

    PhoneSubmitClickListener(ChangePhoneWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        this.owner.submitPhone();
    }
}
