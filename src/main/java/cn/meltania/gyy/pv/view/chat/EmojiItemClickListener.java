/*
 * Handles taps in the paged emoji grid. Each tap either inserts an emoji code at the cursor or
 * acts as backspace, and then the whole input text is rebuilt with image spans. Each page holds 12
 * cells, and holder.emojiList gives the code for a flat grid index. The regex pass maps bracketed
 * tokens back to drawables through holder.emojiMap.
 */
package cn.meltania.gyy.pv.view.chat;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.bean.EmojiBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final ChatInputHolder holder;

    EmojiItemClickListener(ChatInputHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int pageIndex = holder.emojiPager.getCurrentItem();
        // Flat index with 12 cells per page, e.g. page 2, position 3 gives 27.
        int posIndex = 12 * pageIndex + position;
        String text = holder.inputEdit.getEditableText().toString();
        final int selStart = holder.inputEdit.getSelectionEnd();
        String newText = text;
        int newPos = 0;
        // Cell 11 on any page is delete, as is the item whose flat index equals emojiMap.size() -
        // 1.
        if (position == 11 || posIndex == holder.emojiMap.size() - 1) {
            // 删除
            if (selStart > 0) {
                String str1 = text.substring(0, selStart);
                String str2 = text.substring(selStart);
                // A bracketed token just before the cursor is removed whole. For "ab[x]" with the
                // cursor at 5, index1 is 2, newPos works out to index1 = 2 and the text becomes
                // "ab".
                if (str1.endsWith("]") && str1.contains("[")) {
                    int index1 = str1.lastIndexOf("[");
                    str1 = str1.substring(0, index1);
                    newPos = selStart - (selStart - index1);
                    newText = str1 + str2;
                } else {
                    // Anything else loses the single char before the cursor.
                    str1 = str1.substring(0, selStart - 1);
                    newPos = selStart - 1;
                    newText = str1 + str2;
                }
            } else {
                // Delete with the cursor at 0 returns before the text is rebuilt, so nothing
                // changes.
                return;
            }
        } else {
            EmojiBean emoji = holder.emojiList.get(posIndex);
            String code = emoji.getCode();
            if (selStart > 0) {
                // When the field is unfocused the code is appended at the end, and the selection
                // step below then places the cursor at the text end instead of newPos.
                if (holder.inputEdit.isFocused()) {
                    String str1 = text.substring(0, selStart);
                    String str2 = text.substring(selStart);
                    newText = str1 + code + str2;
                } else {
                    newText += code;
                }
                newPos = selStart + code.length();
            } else {
                // At cursor 0 the code is prepended and the cursor goes just after it.
                newText = code + text;
                newPos = code.length();
            }
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(newText);
        // The non-greedy match makes "[a][b]" two tokens. Tokens missing from emojiMap stay plain
        // text.
        Pattern pattern = Pattern.compile("(\\[.*?\\])");
        Matcher matcher = pattern.matcher(newText);
        while (matcher.find()) {
            EmojiBean item = holder.emojiMap.get(matcher.group(1));
            if (item == null) {
                continue;
            }
            Drawable d = holder.context.getResources().getDrawable(item.getResId());
            // Icons are squares 1.5 times the line height, e.g. 40 px lines give 60 px icons.
            d.setBounds(0, 0, holder.inputEdit.getLineHeight() * 3 / 2, holder.inputEdit.getLineHeight() * 3 / 2);
            ImageSpan span = new ImageSpan(d);
            ssb.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The whole text is replaced, so spans are recomputed for every token on each tap.
        holder.inputEdit.setText(ssb);
        if (holder.inputEdit.isFocused()) {
            holder.inputEdit.setSelection(newPos);
        } else {
            holder.inputEdit.setSelection(ssb.length());
        }
    }
}
