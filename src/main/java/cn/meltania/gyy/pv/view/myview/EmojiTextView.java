package cn.meltania.gyy.pv.view.myview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.meltania.gyy.pv.bean.EmojiBean;
import cn.meltania.gyy.pv.util.EmojiLoader;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that shows the emoji codes of its text ("[code]") as the emoji pictures.
 */
public class EmojiTextView extends TextView {

	private static final Pattern CODE = Pattern.compile("\\[.*?\\]");

	private static Map emojiMap;

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the text with each known code not yet drawn as a picture replaced by its emoji,
	 * 1.5 times the line height.
	 */
	public void setEmojiText(CharSequence text) {
		if (text == null) {
			setText(null);
			return;
		}
		if (emojiMap == null) {
			emojiMap = EmojiLoader.buildEmojiMap(EmojiLoader.loadEmojiLines(getContext()), getContext());
		}
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		Matcher matcher = CODE.matcher(text);
		int size = getLineHeight() * 3 / 2;
		while (matcher.find()) {
			EmojiBean emoji = (EmojiBean) emojiMap.get(matcher.group());
			if (emoji == null
					|| spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
				continue;
			}
			Drawable drawable = getResources().getDrawable(emoji.getResId());
			drawable.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
					matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(spannable);
	}
}
