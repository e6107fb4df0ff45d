/*
 * Second half of opening the attachment panel, posted with a delay by AddPanelClickListener:
 * through that listener's holder it shows the panel, sets addShown and gives the emoji button the
 * keyboard icon.
 */
package cn.meltania.gyy.pv.view.chat;

import android.view.View;

import cn.meltania.gyy.pv.R;

class AddPanelShowRunnable implements Runnable {
    final AddPanelClickListener listener;

    AddPanelShowRunnable(AddPanelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.addPanel.setVisibility(View.VISIBLE);
        listener.holder.addShown = true;
        listener.holder.emojiButton.setImageResource(R.drawable.btn_keyboard);
    }
}
