/*
 * Forwards a click on one of the personal-info rows to PersonalInfoActivity_.onSettingItemClick,
 * which picks the screen by view id.
 */
package cn.meltania.gyy.pv.control.setting;

import android.view.View;

class PersonalInfoClickForwarderOne implements View.OnClickListener {

    PersonalInfoClickForwarderOne(PersonalInfoActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSettingItemClick(view);
    }

    final PersonalInfoActivity_ activity;
}
