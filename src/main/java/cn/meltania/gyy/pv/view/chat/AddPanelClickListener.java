/*
 * Toggles the attachment panel below the chat input so that it, the emoji panel and the soft
 * keyboard are not shown together. All views and the shown flags (panelVisible, addShown,
 * emojiShown, hintShown) live on the shared ChatInputHolder. EmojiToggleClickListener changes the
 * same flags, so both listeners must keep each flag matched to its view's visibility.
 */
package cn.meltania.gyy.pv.view.chat;

import android.os.Handler;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.KeyboardUtils;

class AddPanelClickListener implements View.OnClickListener {
    final ChatInputHolder holder;

    AddPanelClickListener(ChatInputHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The more view is hidden on every click, before the toggle direction is chosen.
        holder.moreView.setVisibility(View.GONE);
        if (!holder.panelVisible) {
            holder.bottomPanel.setVisibility(View.VISIBLE);
            holder.panelVisible = true;
        }
        if (!holder.addShown) {
            if (KeyboardUtils.isKeyboardActive(holder.context)) {
                KeyboardUtils.hideKeyboard(holder.context, holder.inputEdit);
            }
            // When the emoji panel is open, the two panels swap at once with no delay, and the
            // open panel's button shows the keyboard icon.
            if (holder.emojiShown) {
                holder.emojiPanel.setVisibility(View.GONE);
                holder.emojiShown = false;
                holder.addButton.setImageResource(R.drawable.chat_add);
                holder.addPanel.setVisibility(View.VISIBLE);
                holder.addShown = true;
                holder.emojiButton.setImageResource(R.drawable.btn_keyboard);
            } else {
                // Otherwise the panel is shown by AddPanelShowRunnable 100 ms after the keyboard
                // hide request, and addShown stays false until it runs.
                new Handler().postDelayed(new AddPanelShowRunnable(this), 100);
            }
        } else {
            // Closing returns focus to the input, asks for the keyboard 100 ms later and restores
            // both default icons.
            holder.inputEdit.requestFocus();
            holder.addPanel.setVisibility(View.GONE);
            KeyboardUtils.showKeyboardDelayed(holder.context, holder.inputEdit, 100);
            holder.emojiButton.setImageResource(R.drawable.smile);
            holder.addButton.setImageResource(R.drawable.chat_add);
            holder.addShown = false;
        }
        // Any click dismisses the hint view.
        if (holder.hintShown) {
            holder.hintView.setVisibility(View.GONE);
            holder.hintShown = false;
        }
    }
}
