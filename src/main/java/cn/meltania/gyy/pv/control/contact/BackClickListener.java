/*
 * Closes the chat screen when the view is clicked, by finishing the ChatTActivity given at
 * construction.
 */
package cn.meltania.gyy.pv.control.contact;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ChatTActivity activity;

    BackClickListener(ChatTActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.finish();
    }
}
