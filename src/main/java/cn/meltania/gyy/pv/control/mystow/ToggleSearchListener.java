/*
 * Search button listener that switches the search bar between visible and gone. Any state other
 * than visible, invisible included, becomes visible.
 */
package cn.meltania.gyy.pv.control.mystow;

import android.view.View;

class ToggleSearchListener implements View.OnClickListener {
    final MyStowActivity activity;

    ToggleSearchListener(MyStowActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.searchLayout.getVisibility() == View.VISIBLE) {
            this.activity.searchLayout.setVisibility(View.GONE);
        } else {
            this.activity.searchLayout.setVisibility(View.VISIBLE);
        }
    }
}
