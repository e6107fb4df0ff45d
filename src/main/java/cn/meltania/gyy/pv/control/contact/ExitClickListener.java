/*
 * Finishes the chat activity on click, the same action BackClickListener takes for its own view.
 */
package cn.meltania.gyy.pv.control.contact;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final ChatTActivity activity;

    ExitClickListener(ChatTActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public void onClick(View paramView) {
        activity.finish();
    }
}
