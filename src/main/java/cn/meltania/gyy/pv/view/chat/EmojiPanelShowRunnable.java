/*
 * Second half of opening the emoji panel, posted with a delay by EmojiToggleClickListener: through
 * that listener's holder it shows the panel, sets emojiShown and gives the attachment button the
 * keyboard icon.
 */
package cn.meltania.gyy.pv.view.chat;

import android.view.View;

import cn.meltania.gyy.pv.R;

class EmojiPanelShowRunnable implements Runnable {
    final EmojiToggleClickListener listener;

    EmojiPanelShowRunnable(EmojiToggleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.emojiPanel.setVisibility(View.VISIBLE);
        listener.holder.emojiShown = true;
        listener.holder.addButton.setImageResource(R.drawable.btn_keyboard);
    }
}
