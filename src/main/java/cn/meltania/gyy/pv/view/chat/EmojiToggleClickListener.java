/*
 * Opens or closes the emoji panel through the same ChatInputHolder flags as AddPanelClickListener.
 * Opening hides the keyboard and the attachment panel, and closing brings the keyboard back. The
 * two listeners swap panels instantly and defer a fresh show by 100 ms in the same way.
 */
package cn.meltania.gyy.pv.view.chat;

import android.os.Handler;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.KeyboardUtils;

class EmojiToggleClickListener implements View.OnClickListener {
    final ChatInputHolder holder;

    EmojiToggleClickListener(ChatInputHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!holder.panelVisible) {
            holder.bottomPanel.setVisibility(View.VISIBLE);
            holder.panelVisible = true;
        }
        if (!holder.emojiShown) {
            // Unlike the attachment listener, this one hides the more view only when opening.
            holder.moreView.setVisibility(View.GONE);
            if (KeyboardUtils.isKeyboardActive(holder.context)) {
                KeyboardUtils.hideKeyboard(holder.context, holder.inputEdit);
            }
            // Swapping from an open attachment panel is immediate. Otherwise the show waits 100 ms
            // in EmojiPanelShowRunnable.
            if (holder.addShown) {
                holder.addPanel.setVisibility(View.GONE);
                holder.addShown = false;
                holder.emojiButton.setImageResource(R.drawable.smile);
                holder.emojiPanel.setVisibility(View.VISIBLE);
                holder.emojiShown = true;
                holder.addButton.setImageResource(R.drawable.btn_keyboard);
            } else {
                new Handler().postDelayed(new EmojiPanelShowRunnable(this), 100);
            }
        } else {
            // Closing requests focus and the keyboard 100 ms later, and resets only the attachment
            // button's icon.
            holder.inputEdit.requestFocus();
            holder.emojiPanel.setVisibility(View.GONE);
            KeyboardUtils.showKeyboardDelayed(holder.context, holder.inputEdit, 100);
            holder.addButton.setImageResource(R.drawable.chat_add);
            holder.emojiShown = false;
        }
        if (holder.hintShown) {
            holder.hintView.setVisibility(View.GONE);
            holder.hintShown = false;
        }
    }
}
