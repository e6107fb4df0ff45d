/*
 * Title-bar click handler for PersonalHubActivity that starts SettingActivity_ from that activity
 * and keeps no other state.
 */
package cn.meltania.gyy.pv.control.personalhub;

import android.content.Intent;
import android.view.View;

import cn.meltania.gyy.pv.control.setting.SettingActivity_;

class SettingClickListener implements View.OnClickListener {

    final PersonalHubActivity activity;

    SettingClickListener(PersonalHubActivity personalHubActivity) {
        activity = personalHubActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity_.class));
    }

}
