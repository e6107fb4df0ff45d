/*
 * Forwards every click to onButtonClick of BdWInInputIdActivity_, whatever view was clicked, so
 * any per-button handling lies in that method.
 */
package cn.meltania.gyy.pv.control.watch;

import android.view.View;

/*
 * 按钮点击事件
 */
class BindInputIdClickListener implements View.OnClickListener {
    final BdWInInputIdActivity_ activity;

    BindInputIdClickListener(final BdWInInputIdActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.onButtonClick(v);
    }
}
