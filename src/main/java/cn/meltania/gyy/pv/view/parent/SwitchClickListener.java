/*
 * Attached to the master switch by initSwitch; every click goes to PushSettingPage.toggleSwitch,
 * which flips the switch and sets every entry.
 */
package cn.meltania.gyy.pv.view.parent;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {

    final PushSettingPage page;

    SwitchClickListener(PushSettingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.toggleSwitch(page.switchView);
    }
}
